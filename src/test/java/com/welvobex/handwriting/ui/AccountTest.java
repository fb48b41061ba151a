/*
 * Runs the login, VIP purchase, feedback and account-cancellation screens against the server at
 * base_url. The public static helpers drive views, poll the main looper and read the latest toast,
 * and started builds the next activity from its recorded intent. logIn enters a random number,
 * requests a code, tries a wrong code, then reads the real code from the server's test/smsInbox
 * endpoint and waits for LoginActivity to finish. The VIP and cancellation tests start from that
 * logged-in state, and the tests check the SPUtils keys ACCOUNT_ID, USER_TOKEN, ORDER_ID, IS_VIP
 * and CANCEL_TIME.
 */
package com.welvobex.handwriting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.CancellationDialog;
import com.welvobex.handwriting.dialog.PayDialog;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.utils.SPUtils;

import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens against the stub server, which must be running at base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Lets the main looper run until cond holds: the server's answers arrive on it. */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        // Checks cond before each round and allows at most 500 idle rounds of 20 ms, failing with
        // "timed out" on the check after the 500th round.
        for (int i = 0; !cond.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static boolean toast(String text) {
        // String.valueOf turns "no toast yet" (null) into "null", so equals never throws. Only the
        // latest toast is compared, so a matching toast left from an earlier step also passes.
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the looper so that work posted by the click, such as dialogs and toasts, runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent recorded on from and checks its target class. It then builds that
     * activity with the same intent, so the extras carry over.
     */
    public static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The code the server sent to mobile, read where the server keeps it (its SMS inbox stand-in). */
    public static String smsInbox(String mobile) throws Exception {
        // Posts {"mobile": ...} to the server's test/smsInbox endpoint and returns the result
        // field of the reply. The number is inserted without escaping, which holds only for digit
        // strings like those logIn makes.
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "test/smsInbox";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"mobile\":\"" + mobile + "\"}");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return new Gson().fromJson(response.body().string(), XResult.class).result;
        }
    }

    /** Logs a new phone number in through LoginActivity (trying a wrong code first); returns the number. */
    public static String logIn(LoginActivity login) throws Exception {
        // 10000000 plus nextInt(90000000) lies between 10000000 and 99999999, so the number always
        // has 11 digits: a draw of 5 gives "13910000005".
        String mobile = "139" + (10000000 + new Random().nextInt(90000000));
        type(login, R.id.edt_phone, mobile);
        click(login, R.id.tv_get_code);
        until(() -> toast("验证码已发送"));
        // The wrong code must be refused with the expected toast while the login screen stays
        // open.
        type(login, R.id.edt_code, "000000");
        click(login, R.id.tv_login);
        until(() -> toast("验证码错误"));
        assertFalse(login.isFinishing());
        type(login, R.id.edt_code, smsInbox(mobile));
        click(login, R.id.tv_login);
        // A correct code finishes LoginActivity, which marks a successful login.
        until(login::isFinishing);
        return mobile;
    }

    public static String logIn() throws Exception {
        // Clears any stored user first, so LoginActivity starts logged out.
        ApiHelper.cleanUser();
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void loginStoresTheAccountAndRefusesABadNumber() throws Exception {
        ApiHelper.cleanUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, "12345");
        click(login, R.id.tv_get_code);
        // A five-digit number is refused right after the click, with no wait, so the check happens
        // before any request.
        assertTrue(toast("请输入正确的手机号"));
        logIn(login);
        assertFalse(SPUtils.getInstance().getString("ACCOUNT_ID").isEmpty());
        assertFalse(SPUtils.getInstance().getString("USER_TOKEN").isEmpty());
    }

    @Test
    public void vipListsProductsAndPayingLeavesTheOrderUnpaid() throws Exception {
        logIn();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        // Waits until the three products are loaded, at least two rows are laid out and the pay
        // button is shown.
        until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1 && vip.findViewById(R.id.tv_pay).getVisibility() == View.VISIBLE);
        int selected = vip.getResources().getColor(R.color.product_true);
        // The first row is selected by default; tapping the second moves the selected colour to it
        // and turns the first white.
        assertEquals(selected, ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getCurrentTextColor());
        list.getChildAt(1).performClick();
        until(() -> ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getCurrentTextColor() == selected);
        assertEquals(vip.getResources().getColor(R.color.white), ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getCurrentTextColor());

        click(vip, R.id.tv_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        // The pay dialog shows the price of the second product, the one now selected.
        assertEquals("确认支付¥68元", ((TextView) pay.findViewById(R.id.tv_pey)).getText().toString());
        pay.findViewById(R.id.tv_pey).performClick();
        until(() -> toast(vip.getString(R.string.please_update_wechat)));
        // Paying stores an order id, but the VIP flag stays false.
        assertFalse(SPUtils.getInstance().getString("ORDER_ID").isEmpty());
        assertFalse(SPUtils.getInstance().getBoolean("IS_VIP", false));
    }

    @Test
    public void feedbackIsSentOnlyWith4To400Characters() throws Exception {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        click(help, R.id.rl_cpjy);
        FeedbackDetailsActivity form = started(help, FeedbackDetailsActivity.class);
        assertEquals("产品建议", text(form, R.id.tv_type));
        // Three inputs are refused, each with its own toast: empty, 3 characters and 401
        // characters. The form must stay open each time.
        String[][] refused = {{"", "还未输入反馈内容"}, {"abc", "至少输入4个字符～"}, {"字".repeat(401), "最多输入400个字符～"}};
        for (String[] c : refused) {
            type(form, R.id.edt_feedback, c[0]);
            click(form, R.id.tv_return);
            assertTrue(c[1], toast(c[1]));
            assertFalse(form.isFinishing());
        }
        // The boundary lengths 4 and 400 are accepted. A fresh form is built for each, since a
        // successful send finishes the activity, and it reuses the first intent so the feedback
        // type stays the same.
        for (String ok : new String[]{"字帖很好", "字".repeat(400)}) {
            FeedbackDetailsActivity sent = Robolectric.buildActivity(FeedbackDetailsActivity.class, form.getIntent()).setup().get();
            type(sent, R.id.edt_feedback, ok);
            click(sent, R.id.tv_return);
            until(sent::isFinishing);
            assertTrue(toast("反馈成功"));
        }
    }

    @Test
    public void cancellationAppliesShowsPendingAndWithdraws() throws Exception {
        String mobile = logIn();
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        click(help, R.id.rl_zhzx);
        // The cancellation dialog appears only after an asynchronous step, so the test waits for
        // it to show. Agreeing then starts AccountCancellationActivity and stores CANCEL_TIME.
        until(() -> ShadowDialog.getLatestDialog() instanceof CancellationDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        until(() -> shadowOf(help).peekNextStartedActivity() != null);
        started(help, AccountCancellationActivity.class);
        String time = SPUtils.getInstance().getString("CANCEL_TIME");
        assertFalse(time.isEmpty());

        // Opening it again finds the request pending (AUDITING) and shows it with its time.
        click(help, R.id.rl_zhzx);
        until(() -> shadowOf(help).peekNextStartedActivity() != null);
        AccountCancellationActivity pending = started(help, AccountCancellationActivity.class);
        assertEquals("注销申请时间：" + time, text(pending, R.id.tv_time));
        // The number is masked to its first 3 and last 4 digits: "13912345678" shows as
        // "139****5678".
        assertEquals("注销账号：" + mobile.substring(0, 3) + "****" + mobile.substring(7), text(pending, R.id.tv_user));

        // Closing the pending screen withdraws the request, finishes the screen and clears
        // CANCEL_TIME.
        click(pending, R.id.tv_close);
        until(pending::isFinishing);
        assertEquals("", SPUtils.getInstance().getString("CANCEL_TIME"));
        // Clears the recorded dialogs, so the final wait must see a newly shown
        // CancellationDialog, not the first one.
        ShadowDialog.reset();
        click(help, R.id.rl_zhzx);
        until(() -> ShadowDialog.getLatestDialog() instanceof CancellationDialog);
    }
}
