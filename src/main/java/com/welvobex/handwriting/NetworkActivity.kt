/*
 * Shows the bundled network.html asset in a WebView with JavaScript enabled and this activity
 * exposed to the page as "android". When a page finishes loading, the app's label is looked up and
 * passed to the page's setAppName function.
 */
package com.welvobex.handwriting

import android.content.pm.PackageInfo
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class NetworkActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        var webview = findViewById<WebView>(R.id.webview)

        webview.loadData("","text/html","UTF-8")

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                var info: PackageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0)
                // labelRes is a string resource id, and getString throws
                // Resources.NotFoundException when it is 0, which is the case when the label is
                // not a resource.
                var labelRes = info.applicationInfo.labelRes
                var appName = resources.getString(labelRes)

                webview.loadUrl("javascript:setAppName('" + appName + "')")
            }
        }

        // JavaScript must be enabled both for the javascript: URL in onPageFinished and for the
        // "android" interface to be reachable from the page.
        val settings: WebSettings = webview.getSettings()
        settings.javaScriptEnabled = true
        webview.addJavascriptInterface(this,"android")
        webview.loadUrl("file:///android_asset/network.html")


    }
}
