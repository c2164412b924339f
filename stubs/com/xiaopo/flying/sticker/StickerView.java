// Stand-in for the outside sticker library (package com.xiaopo.flying.sticker).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame layout that draws stickers over its children and lets the user drag them.
 * Touches that miss every sticker go to the children as usual.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> pendingPlacement = new ArrayList<>();
    private Sticker currentSticker;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a sticker on top, makes it current and centres it, scaled down to at most half the
     * view's width and height. If the view has no size yet, it is placed once laid out.
     */
    public StickerView addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, getWidth(), getHeight());
        } else {
            pendingPlacement.add(sticker);
        }
        invalidate();
        return this;
    }

    /** Returns the sticker last added or touched, or null when there is none. */
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !pendingPlacement.isEmpty()) {
            for (Sticker sticker : pendingPlacement) {
                place(sticker, w, h);
            }
            pendingPlacement.clear();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return startDrag(event);
        }
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (startDrag(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && currentSticker != null) {
                    float x = event.getX();
                    float y = event.getY();
                    currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Starts a drag if the touch hits a sticker (topmost first); tells whether one was hit. */
    private boolean startDrag(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.contains(x, y)) {
                currentSticker = sticker;
                dragging = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
        }
        dragging = false;
        return false;
    }

    /** Centres the sticker in a view of the given size, scaled down to half of it at most. */
    private static void place(Sticker sticker, int viewWidth, int viewHeight) {
        float width = sticker.getWidth();
        float height = sticker.getHeight();
        Matrix matrix = new Matrix();
        if (width > 0 && height > 0) {
            float scale = Math.min(1f,
                    Math.min(viewWidth / 2f / width, viewHeight / 2f / height));
            matrix.postScale(scale, scale);
            matrix.postTranslate((viewWidth - width * scale) / 2f,
                    (viewHeight - height * scale) / 2f);
        }
        sticker.setMatrix(matrix);
    }
}
