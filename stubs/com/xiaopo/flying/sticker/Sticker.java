// Stand-in for the outside sticker library (package com.xiaopo.flying.sticker).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A drawable item placed over a {@link StickerView}. Its {@link #matrix} maps the sticker's own
 * coordinates (0..width x 0..height) into the view.
 */
public abstract class Sticker {
    /** Places the sticker in its view. */
    protected final Matrix matrix = new Matrix();

    /** Returns the matrix placing this sticker in its view (live, not a copy). */
    public Matrix getMatrix() {
        return matrix;
    }

    /** Copies the given matrix into this sticker's matrix. */
    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    /** Returns the drawable this sticker shows. */
    public abstract Drawable getDrawable();

    /** Replaces the drawable this sticker shows. */
    public abstract Sticker setDrawable(Drawable drawable);

    /** Intrinsic width of the sticker's drawable, in px. */
    public int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    /** Intrinsic height of the sticker's drawable, in px. */
    public int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    /** Draws the sticker on the canvas under its matrix. */
    public abstract void draw(Canvas canvas);

    /** Tells whether the view point (x, y) falls on this sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth()
                && point[1] >= 0 && point[1] <= getHeight();
    }
}
