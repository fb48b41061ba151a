/*
 * Calls the AuthApi endpoints through ApiManager and XCallback against the server at base_url,
 * covering both success results and error messages. params starts from ApiHelper.baseParams and
 * adds key/value pairs. run enqueues a call and idles the main looper until one of the two
 * callback methods fires, and ok also requires that no error was reported. The success test is one
 * chain: the account id and token from login are stored in SPUtils and used by the later account,
 * personal-info, order and feedback calls.
 */
package com.welvobex.handwriting.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.AccountInfoBean;
import com.welvobex.handwriting.model.AppInfoBean;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.PersonalInfo;
import com.welvobex.handwriting.model.SubmitBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.uuid.AESUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/**
 * The request layer against the stub server, which must be running at base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Created from the shared ApiManager instance when each test object is constructed.
     */
    private final AuthApi api = ApiManager.getInstance().create(AuthApi.class);
    /**
     * Holds the message of the last onLoadError; run resets it to null before each call.
     */
    private String error;

    private static RequestBody body(JsonObject json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * Reads kv as pairs: ("a", "1", "b", "2") adds a=1 and b=2 on top of the base params, and a
     * key already present is replaced. An odd count throws at kv[i + 1].
     */
    private static JsonObject params(String... kv) {
        JsonObject json = ApiHelper.baseParams();
        for (int i = 0; i < kv.length; i += 2) {
            json.addProperty(kv[i], kv[i + 1]);
        }
        return json;
    }

    /** Runs the call through XCallback: the result on success, else null with the message in error. */
    private XResult run(Call<XResult> call) throws InterruptedException {
        // One-element arrays let the anonymous callback write results that the enclosing method
        // then reads.
        boolean[] done = {false};
        XResult[] out = {null};
        error = null;
        call.enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult t) {
                out[0] = t;
                done[0] = true;
            }

            @Override
            public void onLoadError(String message) {
                error = message;
                done[0] = true;
            }
        });
        // Retrofit on Android delivers callbacks on the main thread, so the main looper is idled
        // for up to 1000 rounds of 10 ms.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the server", done[0]);
        // Null either after an error or when the success result itself was null.
        return out[0];
    }

    private XResult ok(Call<XResult> call) throws InterruptedException {
        XResult result = run(call);
        assertNull(error);
        return result;
    }

    @Test
    public void serverAnswersTheAppsCalls() throws Exception {
        AppInfoBean.VersionInfoVoBean info = ok(api.commonBase(body(params()))).convertObj(AppInfoBean.class).getVersionInfoVo();
        // The version must be dotted digits such as "1.0.0", and the link must point under
        // base_url.
        assertTrue(info.getVersion().matches("\\d+(\\.\\d+)*"));
        assertTrue(info.getLinkUrl().startsWith(RuntimeEnvironment.getApplication().getString(R.string.base_url)));

        // one-key login: the same carrier token logs into the same account, with a new user token
        String oneKeyToken = UUID.randomUUID().toString();
        LoginBean login = ok(api.quickLogin(body(params("token", oneKeyToken)))).convertObj(LoginBean.class);
        LoginBean again = ok(api.quickLogin(body(params("token", oneKeyToken)))).convertObj(LoginBean.class);
        assertEquals(login.getAccountId(), again.getAccountId());
        assertNotEquals(login.getToken(), again.getToken());
        // The id and token are stored as the app stores them after login, for the account calls
        // that follow.
        SPUtils.getInstance().put("ACCOUNT_ID", login.getAccountId());
        SPUtils.getInstance().put("USER_TOKEN", login.getToken());

        AccountInfoBean account = ok(api.getAccountInfo(body(params("accountId", login.getAccountId())))).convertObj(AccountInfoBean.class);
        assertEquals("NORMAL", account.getType());
        // A new account is of type NORMAL and has a data id.
        assertNotEquals("", account.getDataId());

        // personal info: the server decrypts the AES fields to find the account
        Gson gson = new Gson();
        JsonObject vs = new JsonObject();
        // The vs field carries the AES-encrypted JSON {"accountId": ...}; the device JSON is
        // encrypted the same way and passed as a separate argument.
        vs.addProperty("vs", AESUtil.encrypt(gson.toJson(Collections.singletonMap("accountId", login.getAccountId())), "AES_ACCOUNT_KEY_PLACEHOLDER"));
        String device = AESUtil.encrypt(gson.toJson(Collections.singletonMap("deviceType", "ANDROID")), "AES_DEVICE_KEY_PLACEHOLDER");
        PersonalInfo.ResultBean person = gson.fromJson(ok(api.getPersonInfo(body(vs), "GANGBISHUFA_BONIU", device)).result, PersonalInfo.ResultBean.class);
        // The main id is the account id with "M" in front: account 123 gives "M123".
        assertEquals("M" + login.getAccountId(), person.getAccountMainId());
        assertTrue(person.getNickname().startsWith("用户"));

        // an order is created and submitted, but the pay channel refuses and no VIP is granted
        String orderId = ok(api.createOrder(body(params("accountId", login.getAccountId(), "productId", "VIP_YEAR")))).result;
        JsonObject submit = new JsonObject();
        submit.addProperty("accountId", login.getAccountId());
        submit.addProperty("orderId", orderId);
        submit.addProperty("payChannel", "WECHAT_PAY");
        // The pay info returned holds the channel's "retcode" answer. The account type then stays
        // NORMAL, so no VIP is granted.
        assertTrue(ok(api.submitOrder(body(submit))).convertObj(SubmitBean.class).getPayInfo().contains("retcode"));
        assertEquals("NORMAL", ok(api.getAccountInfo(body(params("accountId", login.getAccountId())))).convertObj(AccountInfoBean.class).getType());

        // The feedback result must be a positive integer; a result that is not a number throws
        // NumberFormatException.
        assertTrue(Integer.parseInt(ok(api.feedback(body(params("content", "字太小了看不清", "type", "UI")))).result) > 0);
    }

    @Test
    public void refusedOrFailedCallsReachOnLoadError() throws Exception {
        // An empty feedback type is refused, so run returns null and the server's message reaches
        // error.
        assertNull(run(api.feedback(body(params("content", "字太小了看不清", "type", "")))));
        assertEquals("反馈类型错误", error);

        // With the token cleared, an unknown account id is refused with the server's message.
        SPUtils.getInstance().put("USER_TOKEN", "");
        assertNull(run(api.getAccountInfo(body(params("accountId", "99999999")))));
        assertEquals("账号不存在", error);

        // onFailure is called directly with an IOException, which checks the message XCallback
        // gives for a transport failure without using the network. The call passed in is never
        // executed.
        new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult t) {
            }

            @Override
            public void onLoadError(String message) {
                error = message;
            }
        }.onFailure(api.commonBase(body(params())), new IOException("Connection refused"));
        assertEquals("网络连接失败，请稍后重试", error);
    }
}
