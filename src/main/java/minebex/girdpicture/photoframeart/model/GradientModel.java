package minebex.girdpicture.photoframeart.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A gradient from the given hex colours, top left to bottom right.
 */
public class GradientModel {
    private int[] colors;

    public GradientModel(String[] hex) {
        colors = new int[hex.length];
        for (int i = 0; i < hex.length; i++) {
            colors[i] = Color.parseColor(hex[i]);
        }
    }

    public int[] getColors() {
        return colors;
    }

    public GradientDrawable.Orientation getOrientation() {
        return GradientDrawable.Orientation.TL_BR;
    }
}
