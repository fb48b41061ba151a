/*
 * Hosts a web page in a WebView. Its address comes from the OLD_URL extra, and a "{params}"
 * placeholder in it is filled with the COMMON_PARAM extra or with a query string built from the
 * stored ACCOUNT_ID. The page talks back through a JavaScript object named "android": it can close
 * the screen, request an account reset followed by a delayed reload, or request a login. Login
 * goes through OneKeyLoginManager; its token is exchanged through AuthApi.quickLogin, the returned
 * account id and token are saved in SPUtils, and the page reloads with the new aid. A LoginEnd
 * event reloads the page the same way; onDestroy unregisters from EventBus and drops any pending
 * reload.
 */
package com.welvobex.handwriting.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.EventBean;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.QuickLoginBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SignWebViewActivity extends BaseActivityNew {

    public static final String TAG = "SignWebViewActivity";
    private Gson gson = new Gson();
    private JsonObject jsonObject;

    public static final String OLD_URL = "OLD_URL";
    /**
     * Replaced in onCreate by the OLD_URL extra, which must be supplied because loadUrl calls
     * contains on it.
     */
    private String oldurl = "";
    public static final String COMMON_PARAM = "COMMON_PARAM";


    /**
     * The query string put in place of "{params}"; it starts as the COMMON_PARAM extra and is
     * rebuilt from ACCOUNT_ID after each login or reset.
     */
    private String commonParam;
    private String url;

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.activityLayout)
    LinearLayout activityLayout;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_web_voew);
        ButterKnife.bind(this);

        oldurl = getIntent().getStringExtra(OLD_URL);
        commonParam = getIntent().getStringExtra(COMMON_PARAM);

        WebSettings webSettings = webView.getSettings();
        // The check is strictly greater than LOLLIPOP, so this setting, which lets http resources
        // load inside https pages, is skipped on API 21 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 由WebView自身加载此Url
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the header text.
                tvTitle.setText(title);
            }
        });
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);

        // Page scripts reach WebMethod as window.android, for example android.closeWebView(); it
        // is added before the first loadUrl so the first page can already see it.
        webView.addJavascriptInterface(new WebMethod(), "android");
        loadUrl(commonParam);

        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through the WebView history and finishes the activity
                // only when there is no earlier page.
                if (!webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        // The check stops a second registration from throwing if onCreate runs with this instance
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 添加事件注解监听EventBus
     * threadMode 参数代表方法执行的线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventBean.LoginEnd event) {
        // A stored ACCOUNT_ID of "42" gives "?aid=42&appName=GANGBISHUFA_BONIU", which loadUrl
        // puts into the saved address.
        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";
        loadUrl(commonParam);
    }

    private void loadUrl(String param) {
        // With oldurl "page{params}" and param "?aid=42&appName=GANGBISHUFA_BONIU" the result is
        // "page?aid=42&appName=GANGBISHUFA_BONIU"; without the placeholder the param is ignored
        // and the same address is reloaded.
        if (oldurl.contains("{params}")) {
            url = oldurl.replace("{params}", param);
        } else {
            url = oldurl;
        }
        webView.loadUrl(url);
    }

    private class WebMethod {

        @JavascriptInterface
        public void closeWebView() {
            finish();
        }

        @JavascriptInterface
        public void h5ResCode(String jsonStr) {
            // A null or empty string from the page is ignored, and so is any value other than the
            // two codes below.
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            if (jsonStr.equals("9990")) {
                // 重置账户信息
                ApiHelper.resetAccount();
                // The reload is posted to myHandler, which belongs to the main thread, so loadUrl
                // runs there one second after resetAccount is called; onDestroy removes it if it
                // has not run yet.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 账号信息重置完成之后重新加载重连界面
                        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";
                        loadUrl(commonParam);
                    }
                }, 1000);


            } else if (jsonStr.equals("9991")) {
                // 弹出登陆框
                initLogin();
            }
        }

        @JavascriptInterface
        public void watchVideoByAd(String param) {
        }

    }

    /**
     * Holds a single method name with a getter and setter.
     */
    public class H5MethodBean {
        private String method;

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }
    }

    /**
     * Builds "javascript:" + callback + "('" + data + "')", so callback "onRes" with data "{}"
     * becomes "javascript:onRes('{}')", and runs it on the UI thread, which evaluateJavascript
     * requires; the value returned by the script is ignored.
     */
    private void httpCallback(final String methodCallback, final String jsonStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callJsontackStr = "javascript:" + methodCallback + "('" + jsonStr + "')";
                webView.evaluateJavascript(callJsontackStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    private void getquicklogin(String token) {
        // The token from the one-key login is added to ApiHelper's base parameters and sent as a
        // UTF-8 JSON body.
        JsonObject paramsJson = ApiHelper.baseParams();
        paramsJson.addProperty("token", token);
        ApiManager.getInstance().create(AuthApi.class)
                .quickLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson.toString()))//创建
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult result) {
                        // The account id and token are stored as strings, so a null value is saved
                        // as "null"; the page then reloads with the new aid.
                        LoginBean bean = result.convertObj(LoginBean.class);
                        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId() + "");
                        SPUtils.getInstance().put("USER_TOKEN", bean.getToken() + "");
                        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";
                        loadUrl(commonParam);
                    }

                    @Override
                    public void onLoadError(String msg) {
                        // A failed exchange is logged and shown as a toast, and the page is left
                        // as it was.
                        Log.e(TAG, "onLoadError: " + msg);
                        Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    private void initLogin() {

        // Any open status other than 1000 sends the user to LoginActivity; in the login callback
        // only status 1000 has its result parsed as JSON into a QuickLoginBean to get the token.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                if (1000 != code) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                Log.e(TAG, "getOpenLoginAuthStatus: " + code + ":" + result);
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                if (1000 == code) {
                    QuickLoginBean bean = gson.fromJson(result, QuickLoginBean.class);
                    getquicklogin(bean.getToken());
                }
                Log.e(TAG, "getOneKeyLoginStatus: " + code + ":" + result);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so runnables posted from JavaScript callbacks run on it.
     */
    private Handler myHandler = new Handler();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks and messages keeps the delayed reload from calling loadUrl after
        // the activity is destroyed; unregistering stops LoginEnd from reaching it.
        myHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
