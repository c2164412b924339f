/*
 * Small helpers: boxing an int array into a list, and filling a bitmap of a given size with a
 * resource image repeated in both directions.
 */
package minebex.girdpicture.photoframeart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static List<Integer> asList(int[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (int value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * The image resource repeated over a width x height bitmap.
     */
    public static Bitmap getTitleBitmap(Context context, int resId, int width, int height) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // REPEAT on both axes tiles the decoded image from the origin; for example, a 64x64 tile
        // over 200x100 gives 3.125 by 1.5625 copies, with the last ones cut off.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
