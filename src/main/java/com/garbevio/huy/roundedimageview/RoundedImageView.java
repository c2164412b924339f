package com.garbevio.huy.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view with rounded corners and a border: makeramen's, under the base library's name.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
