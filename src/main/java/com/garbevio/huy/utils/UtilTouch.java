/*
 * Keeps one lazily created shared instance whose pressedView field holds the view currently
 * pressed, so the one-press-at-a-time rule spans every view registered through it. Both public
 * setters install the same touch listener and differ only in scale or alpha feedback. Down claims
 * pressedView, and up or cancel frees it through release.
 */
package com.garbevio.huy.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for buttons: the view shrinks (or dims) while pressed, and the listener is called
 * when the finger lifts inside it. While one view is pressed, touches on other views are ignored.
 */
public class UtilTouch {
    private static UtilTouch instance;
    private View pressedView;

    public interface OnCustomClickListener {
        void OnCustomClick(View v, MotionEvent event);
    }

    public static UtilTouch getInstance() {
        if (instance == null) {
            instance = new UtilTouch();
        }
        return instance;
    }

    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setTouch(view, listener, true);
    }

    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        setTouch(view, listener, false);
    }

    private void setTouch(View view, final OnCustomClickListener listener, final boolean scale) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A pressed view that has left the window no longer blocks, so a view removed
                    // mid-press cannot lock out all others.
                    if (pressedView != null && pressedView != v && pressedView.isAttachedToWindow()) {
                        return false;
                    }
                    pressedView = v;
                    press(v, scale, true);
                    return true;
                }
                // Events for a view that does not hold the press are not consumed.
                if (pressedView != v) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        release(v, scale);
                        // A click fires only when the lift is inside the view's own bounds. On a
                        // view 100 px wide, lifting at x 120 restores the view without a click.
                        if (event.getX() >= 0 && event.getX() <= v.getWidth()
                                && event.getY() >= 0 && event.getY() <= v.getHeight() && listener != null) {
                            listener.OnCustomClick(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        release(v, scale);
                        break;
                }
                // Consuming move events keeps the later up or cancel coming to this listener.
                return true;
            }
        });
    }

    private void release(View v, boolean scale) {
        press(v, scale, false);
        pressedView = null;
    }

    private static void press(View v, boolean scale, boolean down) {
        if (scale) {
            // The pressed state is 90% scale or half alpha; releasing restores both to 1.
            v.setScaleX(down ? 0.9f : 1f);
            v.setScaleY(down ? 0.9f : 1f);
        } else {
            v.setAlpha(down ? 0.5f : 1f);
        }
    }
}
