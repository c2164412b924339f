package com.garbevio.huy.baseads;

import android.content.Context;

/**
 * Stand-in for the ad library's cross-promotion popup. There is no promotion feed here, so there
 * is nothing to show and no PopupListener is called.
 */
public class Popup {
    private final Context context;

    public Popup(Context context) {
        this.context = context;
    }

    public void showPopup(Object tag, boolean forceShow) {
    }
}
