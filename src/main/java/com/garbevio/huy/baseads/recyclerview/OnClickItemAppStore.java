/*
 * Callback for a tapped app row, given its position and package name.
 */
package com.garbevio.huy.baseads.recyclerview;

public interface OnClickItemAppStore {
    void OnClick(int position, String packageName);
}
