package com.welvobex.handwriting.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;
import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.model.EventBean;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.uuid.UUidUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Request parameters and the user's stored state (SPUtils keys) that goes with login.
 */
public class ApiHelper {

    /**
     * The device fields every request starts from; callers add their own.
     */
    public static JsonObject baseParams() {
        JsonObject params = new JsonObject();
        params.addProperty("appName", "GANGBISHUFA_BONIU");
        params.addProperty("deviceType", "ANDROID");
        params.addProperty("version", getVersionName(MyApp.getInstance()));
        params.addProperty("deviceModel", Build.MODEL);
        params.addProperty("brand", Build.BRAND);
        params.addProperty("uuid", UUidUtils.getOaid());
        params.addProperty("channel", "mkvivo");
        return params;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version whose update dialog the user closed: it is not offered again.
     */
    public static String getShowUpgrade() {
        return SPUtils.getInstance().getString("SHOW_UPGRADE");
    }

    public static void setShowUpgrade(String version) {
        SPUtils.getInstance().put("SHOW_UPGRADE", version);
    }

    public static void saveUser(String nickname, String mobile, String headImg) {
        SPUtils.getInstance().put("USER_NAME", nickname);
        SPUtils.getInstance().put("USER_PHONE", mobile);
        SPUtils.getInstance().put("USER_HEAD", headImg);
    }

    /**
     * Log out: forgets the account, its token, profile and membership.
     */
    public static void cleanUser() {
        for (String key : new String[]{"ACCOUNT_ID", "USER_TOKEN", "ACCOUNT_MAIN_ID", "USER_NAME", "USER_PHONE",
                "USER_HEAD", "VIP_TYPE", "VIP_TIME", "CANCEL_TIME", "ORDER_ID"}) {
            SPUtils.getInstance().put(key, "");
        }
        SPUtils.getInstance().put("IS_VIP", false);
    }

    /**
     * The web service page found the stored account no longer valid: drop it, as a log out does,
     * and tell the screens that show it.
     */
    public static void resetAccount() {
        cleanUser();
        EventBus.getDefault().post(new EventBean.OutLogin());
    }
}
