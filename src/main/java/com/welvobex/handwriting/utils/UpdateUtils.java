/*
 * Compares dotted numeric version strings and uses that to decide whether the version saved in
 * preferences under APP_BASE_INFO is at least the installed version name.
 */
package com.welvobex.handwriting.utils;

import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.request.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

    public  static  final String  TAG = "UpdateUtils";
    public static final String CONFIGURE_KEY = "YOUR_CONFIGURE_KEY";
        public static int compareVersion(String v1, String v2) {
        if (v1.equals(v2)) {
            return 0;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int i = 0;
        while (i < minLength && (diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i])) == 0) {
            i++;
        }
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int j = i; j < version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }

            for (int j = i; j < version2Array.length; j++) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    public static boolean checkShowType() {
        try {

            JSONObject jsonObject = new JSONObject(SPUtils.getInstance().getString("APP_BASE_INFO"));
            String version = jsonObject.getString("version");
            String currentName = ApiHelper.getVersionName(MyApp.getInstance());
            // True when the stored version equals or exceeds the installed name; malformed JSON or
            // a missing version key yields false.
            return compareVersion(version, currentName) >= 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

}
