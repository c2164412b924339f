/*
 * Stand-in for com.vondear.rxui.view.dialog.RxDialog from the RxTool library.
 */
package com.vondear.rxui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog whose window is laid out either full width and centred, or at a fraction
 * of the screen width with a chosen gravity.
 */
public class RxDialog extends Dialog {
    private float widthScale;
    private int gravity;

    /** Creates a dialog with the given theme. */
    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        setup(-1f, Gravity.CENTER);
    }

    /** Creates a dialog with the given cancel behaviour. */
    public RxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setup(-1f, Gravity.CENTER);
    }

    /** Creates a dialog with the default theme. */
    public RxDialog(Context context) {
        super(context);
        setup(-1f, Gravity.CENTER);
    }

    /** Creates a dialog owned by an activity. */
    public RxDialog(Activity context) {
        super(context);
        setup(-1f, Gravity.CENTER);
    }

    /** Creates a dialog whose width is widthScale times the screen width, placed by gravity. */
    public RxDialog(Context context, float widthScale, int gravity) {
        super(context);
        setup(widthScale, gravity);
    }

    /** Drops the title and keeps the size that onStart gives the window. */
    private void setup(float widthScale, int gravity) {
        this.widthScale = widthScale;
        this.gravity = gravity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sizes the window on each show; setting the content installs a floating window's decor,
     * which resets the layout to wrap content. A negative scale means full width.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (widthScale < 0f) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            params.width = (int) (screenWidth * widthScale);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
