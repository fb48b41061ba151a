/*
 * Shows one of two bundled asset HTML pages in a WebView, titled to match and chosen by the
 * WEB_TYPE extra: "1" opens network.html, and any other value, including a missing extra, opens
 * privacy.html. Callers start it through actionStart, which puts the type into the intent. When a
 * page finishes loading, the WebView gets horizontal margins and the app's name is passed into the
 * page through JavaScript.
 */
package com.welvobex.handwriting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.utils.DisplayUtils;

/**
 * webview  页面
 * 用户协议 、隐私协议
 */
public class WebXieyiActivity extends BaseActivityNew {
    /**
     * The intent extra key that actionStart writes and onCreate reads.
     */
    public final static String WEB_TYPE = "WEB_TYPE";
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;

    private String url;
    private String type;

    /**
     * @param type 1：用户协议 其他：隐私协议
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, WebXieyiActivity.class);
        intent.putExtra(WEB_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi_web);
        type = getIntent().getStringExtra(WEB_TYPE);
        ButterKnife.bind(this);
        // Comparing from the literal side means a null extra does not throw and selects the
        // privacy page.
        if ("1".equals(type)) {
            tvTitle.setText("用户协议");
            url = "file:///android_asset/network.html";
        } else {
            tvTitle.setText("隐私协议");
            url = "file:///android_asset/privacy.html";
        }

        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webview.getSettings();
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            /*
             * 页面加载完成后再调
             * */
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every page load, including followed links, so the margins and
                // the app name are applied each time.
                super.onPageFinished(view, url);
                LinearLayout.LayoutParams layoutParams;
                webview.requestLayout();
                // The cast requires the WebView's parent to be a LinearLayout; any other parent
                // would throw ClassCastException.
                layoutParams = (LinearLayout.LayoutParams) webview.getLayoutParams();
                layoutParams.leftMargin = DisplayUtils.dip2px(12, mContext);
                layoutParams.rightMargin = DisplayUtils.dip2px(12, mContext);
                webview.setLayoutParams(layoutParams);
                replaceLicenseAppName(webview);
            }
        });
        // The javascript: URL in replaceLicenseAppName runs only with JavaScript enabled, which is
        // set here before the first loadUrl.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);//支持缩放
//使用内置的缩放设置
        settings.setBuiltInZoomControls(true);

//隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.loadUrl(url);

    }

    private void replaceLicenseAppName(WebView webView) {
        // The app name goes between single quotes unchanged, so it must not contain a quote. The
        // call has an effect only if the loaded page defines setAppName.
        String jsStr = "setAppName('" + getString(R.string.app_name) + "')";
        webView.loadUrl("javascript:" + jsStr);
    }
}
