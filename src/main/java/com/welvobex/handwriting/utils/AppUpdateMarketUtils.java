package com.welvobex.handwriting.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens where the new version can be had.
 */
public class AppUpdateMarketUtils {

    /**
     * marketFlag "YES": the app market's page of this package; otherwise linkUrl (a download page).
     */
    public static void updateRight(Context context, String linkUrl, String marketFlag) {
        Uri uri = "YES".equals(marketFlag)
                ? Uri.parse("market://details?id=" + context.getPackageName())
                : Uri.parse(linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("未找到可打开更新的应用");
        }
    }
}
