/*
 * Checks that the agreement page takes its title and asset page from the WEB_TYPE extra, and that
 * both web screens pass the app name to the page once it finishes loading. openAgreement builds
 * WebXieyiActivity for one type, asserts its title and loaded url, and returns the WebView shadow.
 * The tests then use that shadow to finish loading the page by hand.
 */
package com.welvobex.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;


import com.welvobex.handwriting.ui.WebXieyiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Type "1" selects the user agreement. Any other value, including null and "2", selects the
     * privacy page.
     */
    private static ShadowWebView openAgreement(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebXieyiActivity.class)
                .putExtra(WebXieyiActivity.WEB_TYPE, type);
        WebXieyiActivity activity = Robolectric.buildActivity(WebXieyiActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("1".equals(type) ? "用户协议" : "隐私协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1".equals(type) ? "file:///android_asset/network.html" : "file:///android_asset/privacy.html", shadow.getLastLoadedUrl());
        return shadow;
    }

    @Test
    public void agreementPageOpensByTypeAndGetsTheAppName() {
        openAgreement(null);
        openAgreement("2");
        ShadowWebView shadow = openAgreement("1");
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. The page
        // client then loads a javascript: url, which the shadow records as the last loaded url.
        shadow.getWebViewClient().onPageFinished(null, shadow.getLastLoadedUrl());
        assertEquals("javascript:setAppName('钢笔字帖')", shadow.getLastLoadedUrl());
    }

    @Test
    public void networkActivityOpensItsPage() {
        NetworkActivity activity = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("file:///android_asset/network.html", shadow.getLastLoadedUrl());
        // Identity check: the activity itself is registered under the JavaScript name "android".
        assertTrue(shadow.getJavascriptInterface("android") == activity);
        shadow.getWebViewClient().onPageFinished(null, shadow.getLastLoadedUrl());
        assertEquals("javascript:setAppName('钢笔字帖')", shadow.getLastLoadedUrl());
    }
}
