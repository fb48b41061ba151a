package com.welvobex.handwriting.utils.shanyan;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the one-key login page's layout.
 */
public class AbScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width, in dp when isDp is true, otherwise in pixels.
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isDp ? (int) (metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }
}
