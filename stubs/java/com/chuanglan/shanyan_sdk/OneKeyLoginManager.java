// Stand-in for the ShanYan one-key sign-in SDK (com.chuanglan.shanyan_sdk), which can't be had here.
// One-key sign-in needs a SIM card and its carrier, which this machine has not: openLoginAuth reports
// that the auth page could not open (a code other than 1000), so the app falls back to its own LoginActivity.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** The SDK's code for "the auth page could not be opened": no SIM card / carrier. */
    public static final int CODE_NO_SIM = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private ShanYanUIConfig authThemeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.authThemeConfig = config;
    }

    /** Reports at once that the auth page could not open; oneKeyLoginListener is never called. */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener, OneKeyLoginListener oneKeyLoginListener) {
        openLoginAuthListener.getOpenLoginAuthStatus(CODE_NO_SIM, "{\"innerDesc\":\"no SIM card, one-key sign-in unavailable\"}");
    }

    /** No auth page is ever open, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}
