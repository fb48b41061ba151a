package com.welvobex.handwriting.utils.uuid;

import com.welvobex.handwriting.utils.SPUtils;

import java.util.UUID;

/**
 * The device id sent to the backend. No advertising-id service is here, so it is a random id
 * made on first use and kept in the settings (key OAID).
 */
public class UUidUtils {

    public static String getOaid() {
        String oaid = SPUtils.getInstance().getString("OAID");
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            SPUtils.getInstance().put("OAID", oaid);
        }
        return oaid;
    }
}
