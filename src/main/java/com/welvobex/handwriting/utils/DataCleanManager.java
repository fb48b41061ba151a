package com.welvobex.handwriting.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders.
 */
public class DataCleanManager {

    /**
     * Deletes what the internal and the external cache folders hold; true when all of it went.
     */
    public static boolean clearAllCache(Context context) {
        boolean cleared = deleteContents(context.getCacheDir());
        return deleteContents(context.getExternalCacheDir()) && cleared;
    }

    private static boolean deleteContents(File dir) {
        boolean deleted = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteContents(child) && child.delete();
            }
        }
        return deleted;
    }
}
