/*
 * Robolectric tests that host MyFragment in a plain FragmentActivity and drive it through clicks,
 * checking what it shows and which activities it starts. Each test first fixes the login state
 * with ApiHelper.cleanUser or AccountTest.logIn. The SPUtils settings (ACCOUNT_ID,
 * ACCOUNT_MAIN_ID, APP_BASE_INFO) are the state that the page, the other activities and the
 * assertions share. Server answers arrive later on the main looper, so the tests wait with
 * AccountTest.until rather than asserting at once. Started activities are mostly only read from
 * the shadow's queue of intents; SettingActivity and SignWebViewActivity are built directly to
 * exercise them. closeHost runs after every test and destroys whatever host showMyPage built.
 */
package com.welvobex.handwriting.ui.fragment;

import static com.welvobex.handwriting.ui.AccountTest.click;
import static com.welvobex.handwriting.ui.AccountTest.logIn;
import static com.welvobex.handwriting.ui.AccountTest.started;
import static com.welvobex.handwriting.ui.AccountTest.text;
import static com.welvobex.handwriting.ui.AccountTest.toast;
import static com.welvobex.handwriting.ui.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.KefuDialog;
import com.welvobex.handwriting.model.AppInfoBean;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.ui.HelpAndFeedbackActivity;
import com.welvobex.handwriting.ui.LoginActivity;
import com.welvobex.handwriting.ui.SettingActivity;
import com.welvobex.handwriting.ui.SignWebViewActivity;
import com.welvobex.handwriting.ui.VipActivity;
import com.welvobex.handwriting.ui.WebXieyiActivity;
import com.welvobex.handwriting.utils.SPUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The my page, hosted in a plain activity, against the stub server running at base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    /**
     * Null until showMyPage runs; closeHost checks that before tearing the host down.
     */
    private ActivityController<FragmentActivity> host;

    /**
     * setup() takes the host through create, start and resume, and commitNow adds the fragment
     * synchronously, so getView is already non-null when this returns.
     */
    private View showMyPage() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyFragment my = new MyFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        return my.getView();
    }

    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * execute() blocks on the test thread. The header must match exactly, charset included.
     * try-with-resources closes the response once the body has been read.
     */
    private static String page(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("text/html; charset=utf-8", response.header("Content-Type"));
            return response.body().string();
        }
    }

    /**
     * Each call takes one intent off the shadow's queue, so calls must follow the clicks in the
     * same order. It fails with a NullPointerException when nothing was started.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the page's last answers arrive, then closes its host: the page unregisters from EventBus. */
    @After
    public void closeHost() throws InterruptedException {
        // Twenty rounds of idling plus a 25 ms sleep give the page's background answers about half
        // a second to post to the main looper before the fragment is destroyed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    @Test
    public void logInFromTheMyPageThroughLoginActivity() throws Exception {
        // Logged out, the page offers the login button in place of the user row.
        ApiHelper.cleanUser();
        View page = showMyPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_login).getVisibility());
        page.findViewById(R.id.tv_login).performClick();
        // The name row shows 用户 plus the mobile number from its eighth digit on. For example,
        // 13800001234 gives 用户1234.
        String mobile = logIn(started(host.get(), LoginActivity.class));
        // Both texts come from the server's answer after login, so they are awaited together.
        until(() -> "未开通会员 >".equals(shown(page, R.id.tv_time)) && ("用户" + mobile.substring(7)).equals(shown(page, R.id.tv_name)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_user).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_login).getVisibility());
        // With no membership, the time row leads to VipActivity.
        page.findViewById(R.id.tv_time).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted(host.get()));
    }

    @Test
    public void leavingThePageBeforeItsAnswersArriveIsNoCrash() throws Exception {
        ApiHelper.cleanUser();
        // A marker value. The test passes only once something replaces it, which shows the answer
        // was still handled after the fragment was gone.
        SPUtils.getInstance().put("ACCOUNT_MAIN_ID", "waiting");
        showMyPage();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        // The fragment is removed straight after it is shown, with no looper idling in between, so
        // no answer has arrived yet.
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)).commitNow();
        until(() -> !"waiting".equals(SPUtils.getInstance().getString("ACCOUNT_MAIN_ID")));
    }

    @Test
    public void toolsOpenContactDialogHelpOnlyLoggedInAndSettings() throws Exception {
        ApiHelper.cleanUser();
        View page = showMyPage();
        RecyclerView tools = page.findViewById(R.id.rlv_tools);
        // The tool rows are laid out asynchronously; waiting for three children makes the indexes
        // below valid.
        until(() -> tools.getChildCount() == 3);
        tools.getChildAt(0).performClick();
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertTrue(kefu instanceof KefuDialog);
        kefu.findViewById(R.id.ll_wx).performClick();
        assertTrue(toast("复制成功"));
        ClipboardManager clipboard = (ClipboardManager) host.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first tool opens KefuDialog, and its ll_wx row puts this fixed text on the
        // clipboard.
        assertEquals("support_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Logged out, the second tool goes to LoginActivity. After logIn, the same click opens
        // HelpAndFeedbackActivity.
        tools.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(host.get()));
        logIn();
        tools.getChildAt(1).performClick();
        assertEquals(HelpAndFeedbackActivity.class.getName(), nextStarted(host.get()));
        tools.getChildAt(2).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(host.get()));
    }

    @Test
    public void settingsShowVersionAgreementsClearCacheAndLogOut() throws Exception {
        // Logged in before the page exists, so the page starts in its logged-in state.
        logIn();
        View page = showMyPage();
        until(() -> "未开通会员 >".equals(shown(page, R.id.tv_time)));
        // Built directly rather than from the page; it reads the same SPUtils state.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version text follows the app's versionName, 1.0.0.
        assertEquals("版本号：v1.0.0", text(settings, R.id.tv_version));
        click(settings, R.id.rl_yonghu);
        // rl_yonghu passes WEB_TYPE 1 and rl_yinsi passes 2 to the started activity.
        assertEquals("1", shadowOf(settings).getNextStartedActivity().getStringExtra(WebXieyiActivity.WEB_TYPE));
        click(settings, R.id.rl_yinsi);
        assertEquals("2", shadowOf(settings).getNextStartedActivity().getStringExtra(WebXieyiActivity.WEB_TYPE));

        // A nested file checks that clearing reaches into subfolders of the cache dir.
        File cached = new File(settings.getCacheDir(), "pages/page1.png");
        // mkdirs returns false when the folder already exists, so this also requires that the
        // cache dir starts without it.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(settings, R.id.rl_huancun);
        assertFalse(cached.exists());
        assertTrue(toast("清理成功"));

        // Logging out asks for confirmation first; tv_agree confirms.
        click(settings, R.id.tv_outlogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_outlogin).getVisibility());
        // After logout, ACCOUNT_ID is the empty string, the logged-out state every test starts
        // from.
        assertEquals("", SPUtils.getInstance().getString("ACCOUNT_ID"));
        // The page updates after the settings screen does, so its login button is awaited.
        until(() -> page.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_user).getVisibility());
    }

    @Test
    public void moreServiceOpensTheWebPageWithParamsAndThePageClosesIt() throws Exception {
        logIn();
        // What the splash screen stores from the server's base info: the more-services grid shows.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), ApiHelper.baseParams().toString());
        // execute() runs the request synchronously, so the version info is stored before the page
        // reads it. Only getVersionInfoVo() is kept, as JSON.
        AppInfoBean base = ApiManager.getInstance().create(AuthApi.class).commonBase(body).execute().body().convertObj(AppInfoBean.class);
        SPUtils.getInstance().put("APP_BASE_INFO", new Gson().toJson(base.getVersionInfoVo()));
        View page = showMyPage();
        RecyclerView services = page.findViewById(R.id.rlv_more_server);
        // With base info stored, the grid shows two services, and the second one is 常见问题.
        until(() -> services.getChildCount() == 2);
        assertEquals("常见问题", shown(services.getChildAt(1), R.id.tv_title));
        services.getChildAt(1).performClick();

        // The intent the page queued is handed to buildActivity, so SignWebViewActivity receives
        // its extras.
        ActivityController<SignWebViewActivity> page2 = Robolectric.buildActivity(SignWebViewActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        SignWebViewActivity web = page2.get();
        ShadowWebView shadow = shadowOf((WebView) web.findViewById(R.id.webView));
        String aid = SPUtils.getInstance().getString("ACCOUNT_ID");
        // The URL is base_url + h5/faq + the query with the current ACCOUNT_ID as aid and the
        // fixed appName.
        assertEquals(web.getString(R.string.base_url) + "h5/faq?aid=" + aid + "&appName=GANGBISHUFA_BONIU", shadow.getLastLoadedUrl());
        // the server's pages: HTML whose buttons call the bridge (the service page's also name the account)
        String faq = page(shadow.getLastLoadedUrl()), service = page(shadow.getLastLoadedUrl().replace("h5/faq", "h5/service"));
        // The service page is fetched by swapping only the path segment, keeping the same query.
        assertTrue(faq.contains("android.closeWebView()"));
        assertTrue(service.contains("账号ID：" + aid) && service.contains("android.h5ResCode('9991')")
                && service.contains("android.h5ResCode('9990')") && service.contains("android.closeWebView()"));
        // The bridge is registered under the name android, which the pages call as
        // android.closeWebView and android.h5ResCode.
        Object bridge = shadow.getJavascriptInterface("android");
        // Reflection is used because the bridge's class is not visible here; setAccessible allows
        // the call even when that class is not public.
        java.lang.reflect.Method code = bridge.getClass().getMethod("h5ResCode", String.class);
        code.setAccessible(true);
        // Code 9991 sends the user to LoginActivity; 9990 logs out, which empties ACCOUNT_ID.
        code.invoke(bridge, "9991");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        code.invoke(bridge, "9990");
        assertEquals("", SPUtils.getInstance().getString("ACCOUNT_ID"));
        // The reload after the logout is delayed. Advancing the clock one second lets it run, and
        // the page then reloads with an empty aid.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(web.getString(R.string.base_url) + "h5/faq?aid=&appName=GANGBISHUFA_BONIU", shadow.getLastLoadedUrl());
        java.lang.reflect.Method close = bridge.getClass().getMethod("closeWebView");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(web.isFinishing());
        // closeHost destroys only host, so this activity is torn down here.
        page2.pause().stop().destroy();
    }
}
