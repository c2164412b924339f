/*
 * Draws a rounded gradient bar through seven colour stops with a circular thumb, and turns touches
 * into a picked colour. onSizeChanged lays out the bar rectangle and its gradient. Touch events
 * feed updateFromX, which stores the thumb position as a fraction of the bar width and the colour
 * that colorAt interpolates from the same stops, then redraws and calls the listener. onDraw reads
 * only that shared position and colour, so the drawn gradient and the reported colour agree
 * because both come from COLORS.
 */
package com.garbevio.huy.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal hue bar with a round thumb; dragging the thumb picks an opaque colour.
 */
public class ColorSeekBar extends View {

    /**
     * Gradient stops, evenly spaced; the first and last are equal, so the bar ends on its start
     * colour. Both the shader and colorAt read this array, which keeps drawn and reported colours
     * in step.
     */
    private static final int[] COLORS = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private float barHeight;
    private float thumbRadius;
    private float padding;
    /**
     * Thumb position as a fraction 0..1 of the bar width; 0 until the first touch.
     */
    private float position;
    /**
     * Last picked colour, also used to fill the thumb; starts at the first stop.
     */
    private int color = COLORS[0];
    private OnColorChangeListener listener;

    /** Listener told of every colour picked on the bar. */
    public interface OnColorChangeListener {
        /**
         * Called when the picked colour changes.
         *
         * @param colorBarPosition position along the bar, 0..100
         * @param alphaBarPosition always 255 (there is no alpha bar)
         * @param color            the opaque ARGB colour
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /** Creates the bar from code. */
    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /** Creates the bar from XML. */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Creates the bar from XML with a default style. */
    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and converted to pixels for this screen's density.
        barHeight = dp(8);
        thumbRadius = dp(10);
        padding = dp(16);
        barPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(color);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(dp(2));
        thumbStrokePaint.setColor(Color.WHITE);
    }

    /** Sets the listener told of colour changes. */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width is whatever the parent offers, while height prefers 40 dp: an exact height is
        // kept, an at-most limit caps it (a 30 dp limit gives 30 dp), and no limit gives 40 dp.
        int wanted = (int) dp(40);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, heightSize);
        } else {
            height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = padding;
        // Keeps right no smaller than left, so a view narrower than twice the padding gets a
        // zero-width bar rather than an inverted one.
        float right = Math.max(left, w - padding);
        float centerY = h / 2f;
        barRect.set(left, centerY - barHeight / 2f, right, centerY + barHeight / 2f);
        // The shader is rebuilt for each size so the stops run exactly from the bar's left edge to
        // its right edge; CLAMP repeats the end colours outside it.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the bar height gives fully round ends.
        float radius = barHeight / 2f;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        // For example, a bar from 16 to 216 px with position 0.25 puts the thumb centre at 66 px.
        float cx = barRect.left + position * barRect.width();
        float cy = barRect.centerY();
        thumbPaint.setColor(color);
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
        // The white ring is drawn after the fill so it sits on top.
        canvas.drawCircle(cx, cy, thumbRadius, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the drag starts; the
                // block is lifted again on up or cancel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                updateFromX(event.getX());
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the thumb to x (clamped to the bar), picks the colour and tells the listener. */
    private void updateFromX(float x) {
        float width = barRect.width();
        // Guards the division before layout, when the bar has no width. With width 200, left 16
        // and x 66, fraction is 0.25 and the listener gets 25.
        float fraction = width <= 0 ? 0f : (x - barRect.left) / width;
        // Clamping pins drags past either end to the first or last stop.
        position = Math.max(0f, Math.min(1f, fraction));
        color = colorAt(position);
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(Math.round(position * 100), 255, color);
        }
    }

    /** Interpolates the gradient's stops at fraction 0..1. */
    private static int colorAt(float fraction) {
        // Fraction 0.25 scales to 1.5, giving index 1 and t 0.5, so each channel lies halfway
        // between stops 1 and 2.
        float scaled = fraction * (COLORS.length - 1);
        int index = (int) Math.floor(scaled);
        // Fraction 1 scales to 6, which has no next stop, so the last stop is returned instead of
        // reading past the array.
        if (index >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float t = scaled - index;
        int c0 = COLORS[index];
        int c1 = COLORS[index + 1];
        // Channels are blended separately and rounded; alpha is not blended, and Color.rgb makes
        // the result opaque.
        int r = Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t);
        int g = Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t);
        int b = Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t);
        return Color.rgb(r, g, b);
    }

    /**
     * Converts dp to pixels with this view's display metrics.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
