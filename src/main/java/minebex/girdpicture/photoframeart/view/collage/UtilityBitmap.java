package minebex.girdpicture.photoframeart.view.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding and angle helpers for the collage view.
 */
public class UtilityBitmap {

    /**
     * Returns the direction of (x, y) seen from (cx, cy) in degrees, in screen coordinates, so it
     * grows clockwise on screen.
     */
    public static float pointToAngle(float x, float y, float cx, float cy) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    /**
     * Decodes the image at path so that neither side exceeds maxSize (no limit when maxSize is 0
     * or less): sampled down first, then scaled if still larger. Returns null when the file
     * cannot be decoded. Scrapbook photos are decoded the same way.
     */
    public static Bitmap decodeFile(String path, int maxSize, boolean isScrapBook) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int largest = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            if (maxSize > 0) {
                // The largest power of two that still keeps the longer side at maxSize or more.
                while (largest / (sampleSize * 2) >= maxSize) {
                    sampleSize *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxSize > 0 && side > maxSize) {
                float scale = (float) maxSize / side;
                int width = Math.max(1, Math.min(maxSize, Math.round(bitmap.getWidth() * scale)));
                int height = Math.max(1, Math.min(maxSize, Math.round(bitmap.getHeight() * scale)));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }
}
