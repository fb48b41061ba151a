/*
 * Small static helpers for strings and the clipboard; isEmpty also treats the literal text "null"
 * as empty, and copy reports any failure as false instead of throwing.
 */
package com.welvobex.handwriting.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtils {


    public static boolean isEmpty(String text) {
        if (text == null || text.length() == 0 || "null".equals(text)) {
            return true;
        }
        return false;
    }
        /**
         * Expects a non-null phone; returns true only for exactly 11 characters beginning with
         * "1", e.g. "13912345678".
         */
        public static boolean isPhone(String phone){
        if (phone.length()!=11){
            return false;
        }
        if (phone.substring(0,1).equals("1")){
            return true;
        }
        return false;
    }

    public static boolean copy(Context context, String content) {
        try {
            ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData text = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(text);
            return true;
        }catch (Exception e){
            return false;
        }
    }


}
