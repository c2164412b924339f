package com.garbevio.huy.baseads;

/**
 * Stand-in for the ad library's popup callback.
 */
public interface PopupListener {
    void onClose(Object object);
}
