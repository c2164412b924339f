/*
 * Converts dp to whole pixels by multiplying by the screen density and rounding, so 16 dp at
 * density 1.5 gives 24 px.
 */
package com.garbevio.huy.utils;

import android.content.Context;

public class ConvertUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
