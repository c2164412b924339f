/*
 * Runs 300 ms translate animations measured in the view's own height. slideToUp makes the view
 * visible and moves it from one height below its place up to it; slideToDown moves it from its
 * place one height down. Neither method changes the layout position; only the drawn offset moves
 * while the animation runs.
 */
package com.garbevio.huy.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides panels in from and out to the bottom edge.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    public interface AnimationListener {
        void onFinish();
    }

    public static void slideToUp(View view) {
        // The view is made visible first, or the slide would run on a view that is not drawn.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * The view is hidden at once, and the listener, if any, is called when the slide ends.
     */
    public static void slideToDown(View view, final AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is optional; null skips the callback.
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
