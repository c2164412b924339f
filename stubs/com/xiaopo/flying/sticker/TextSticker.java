// Stand-in for the outside sticker library (package com.xiaopo.flying.sticker).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker showing text centred over a background drawable. The sticker's size is the
 * background's intrinsic size; the text layout is rebuilt on every draw so paint changes show.
 */
public class TextSticker extends Sticker {
    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 200;
    private static final float DEFAULT_TEXT_SIZE = 48f;
    private static final float MIN_TEXT_SIZE = 8f;
    private static final float MAX_TEXT_SIZE = 120f;
    private static final int PADDING = 12;

    private final TextPaint textPaint;
    private Drawable drawable;
    private String text = "";

    /** Creates a text sticker with a transparent 600 x 200 px background. */
    public TextSticker(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
        background.setTargetDensity(bitmap.getDensity());
        drawable = background;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DEFAULT_TEXT_SIZE);
    }

    /** Returns the text shown (never null). */
    public String getText() {
        return text;
    }

    /** Sets the text shown; null counts as empty. */
    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Returns the paint used for the text; changes show on the next draw. */
    public TextPaint getTextPaint() {
        return textPaint;
    }

    /** Returns the background drawable. */
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Replaces the background drawable, which also sets the sticker's size. */
    @Override
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /** Sets the text typeface. */
    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    /** Sets the text colour. */
    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    /** Picks the largest text size at which the text fits the background. */
    public TextSticker resizeText() {
        int height = getHeight();
        if (text.isEmpty() || height <= 0) {
            return this;
        }
        float low = MIN_TEXT_SIZE;
        float high = MAX_TEXT_SIZE;
        textPaint.setTextSize(high);
        if (buildLayout().getHeight() <= height) {
            return this;
        }
        // Binary search to within half a pixel, keeping "low" as a size that fits (or the min).
        while (high - low > 0.5f) {
            float mid = (low + high) / 2f;
            textPaint.setTextSize(mid);
            if (buildLayout().getHeight() <= height) {
                low = mid;
            } else {
                high = mid;
            }
        }
        textPaint.setTextSize(low);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        if (!text.isEmpty()) {
            StaticLayout layout = buildLayout();
            canvas.translate(PADDING, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    /** Lays the text out across the background's width less the padding. */
    @SuppressWarnings("deprecation")
    private StaticLayout buildLayout() {
        int layoutWidth = Math.max(1, getWidth() - 2 * PADDING);
        return new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
    }
}
