package com.welvobex.handwriting.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Splits a colour int into {red, green, blue}; the alpha is dropped.
     */
    public static int[] int2Rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
