/*
 * Converts dp to whole pixels with the screen density.
 */
package com.welvobex.handwriting.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
