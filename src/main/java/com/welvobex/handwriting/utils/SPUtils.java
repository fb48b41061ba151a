package com.welvobex.handwriting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvobex.handwriting.MyApp;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class SPUtils {

    private static final SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * The running application's settings file (the platform keeps it loaded after the first call).
     */
    private SharedPreferences sp() {
        return MyApp.getInstance().getSharedPreferences("handwriting", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is not set.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
