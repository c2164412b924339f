/*
 * Declares a single callback, onBack, with no arguments or result.
 */
package com.garbevio.huy.baseads.asyntask;

public interface IOnBackLoading {
    public void onBack();
}
