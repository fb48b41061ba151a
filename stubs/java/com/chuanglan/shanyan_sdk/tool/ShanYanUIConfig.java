// Stand-in for the ShanYan SDK's auth page look (see OneKeyLoginManager): the Builder keeps each value
// it is given under the setter's name; no auth page is ever drawn from it here.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {

    private final Map<String, Object> values;

    private ShanYanUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object... value) {
            values.put(name, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) { return put("activityTranslateAnim", enterAnim, exitAnim); }
        public Builder setFullScreen(boolean fullScreen) { return put("fullScreen", fullScreen); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavText(String text) { return put("navText", text); }
        public Builder setNavReturnBtnWidth(int width) { return put("navReturnBtnWidth", width); }
        public Builder setNavReturnBtnHeight(int height) { return put("navReturnBtnHeight", height); }
        public Builder setAuthBGImgPath(Drawable drawable) { return put("authBGImgPath", drawable); }
        public Builder setDialogDimAmount(float amount) { return put("dialogDimAmount", amount); }
        public Builder setNavReturnImgPath(Drawable drawable) { return put("navReturnImgPath", drawable); }
        public Builder setStatusBarHidden(boolean hidden) { return put("statusBarHidden", hidden); }
        public Builder setLogoImgPath(Drawable drawable) { return put("logoImgPath", drawable); }
        public Builder setLogoWidth(int width) { return put("logoWidth", width); }
        public Builder setLogoHeight(int height) { return put("logoHeight", height); }
        public Builder setLogoOffsetY(int offsetY) { return put("logoOffsetY", offsetY); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumFieldOffsetY(int offsetY) { return put("numFieldOffsetY", offsetY); }
        public Builder setNumberSize(int size) { return put("numberSize", size); }
        public Builder setNumFieldHeight(int height) { return put("numFieldHeight", height); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
        public Builder setLogBtnImgPath(Drawable drawable) { return put("logBtnImgPath", drawable); }
        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
        public Builder setLogBtnOffsetY(int offsetY) { return put("logBtnOffsetY", offsetY); }
        public Builder setLogBtnWidth(int width) { return put("logBtnWidth", width); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return put("appPrivacyColor", baseColor, privacyColor); }
        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) { return put("privacyText", text1, text2, text3, text4, text5); }
        public Builder setPrivacyOffsetBottomY(int offsetY) { return put("privacyOffsetBottomY", offsetY); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setPrivacyOffsetX(int offsetX) { return put("privacyOffsetX", offsetX); }
        public Builder setPrivacyGravityHorizontalCenter(boolean center) { return put("privacyGravityHorizontalCenter", center); }
        public Builder setSloganHidden(boolean hidden) { return put("sloganHidden", hidden); }
        public Builder setShanYanSloganTextColor(int color) { return put("shanYanSloganTextColor", color); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setUncheckedImgPath(Drawable drawable) { return put("uncheckedImgPath", drawable); }
        public Builder setCheckedImgPath(Drawable drawable) { return put("checkedImgPath", drawable); }
        public Builder setCheckBoxHidden(boolean hidden) { return put("checkBoxHidden", hidden); }
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) { return put("customView", view, finish, type, listener); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }
    }
}
