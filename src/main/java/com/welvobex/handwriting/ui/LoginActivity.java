/*
 * Logs a user in with a phone number and a code. Both buttons first check the number through
 * phone(). sendCode asks the server to send a code, and login posts the number and the code. On
 * success, login stores the returned ids so that ApiManager's interceptor adds the token to later
 * requests. Callbacks run on the main thread, so they touch views and toasts directly.
 */
package com.welvobex.handwriting.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.EventBean;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The app's own log-in screen, opened when one-key log-in can't open its page: a phone number and
 * the code the server sends to it. On success it stores ACCOUNT_ID and USER_TOKEN as the other
 * log-in paths do, posts LoginEnd and closes.
 */
public class LoginActivity extends BaseActivityNew {
    private EditText edtPhone;
    private EditText edtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtPhone = findViewById(R.id.edt_phone);
        edtCode = findViewById(R.id.edt_code);
        findViewById(R.id.img_finish).setOnClickListener(v -> finish());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    /**
     * Returns the trimmed number when TextUtils.isPhone accepts it. Otherwise it shows a toast and
     * returns null, and both callers stop on null.
     */
    private String phone() {
        String phone = edtPhone.getText().toString().trim();
        if (!TextUtils.isPhone(phone)) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // baseParams supplies the device fields and only mobile is added; no loading indicator is
        // shown for this request.
        JsonObject param = ApiHelper.baseParams();
        param.addProperty("mobile", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).sendCode(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                showToast("验证码已发送");
            }

            @Override
            public void onLoadError(String errorMessage) {
                showToast("" + errorMessage);
            }
        });
    }

    private void login() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        String code = edtCode.getText().toString().trim();
        // The code is only checked for emptiness here; the server decides whether it matches.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Both callback paths call hideLoading first, so the indicator ends with the request.
        showLoading();
        JsonObject param = ApiHelper.baseParams();
        param.addProperty("mobile", phone);
        param.addProperty("code", code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).login(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                hideLoading();
                LoginBean loginBean = result.convertObj(LoginBean.class);
                // USER_TOKEN is what ApiManager's interceptor reads for the token header, so later
                // requests carry this login.
                SPUtils.getInstance().put("ACCOUNT_ID", "" + loginBean.getAccountId());
                SPUtils.getInstance().put("USER_TOKEN", "" + loginBean.getToken());
                // LoginEnd is posted before finish, so listening screens can refresh while this
                // screen closes.
                EventBus.getDefault().post(new EventBean.LoginEnd());
                finish();
            }

            @Override
            public void onLoadError(String errorMessage) {
                hideLoading();
                // XCallback always supplies a message here, whether the network failed, the body
                // was missing or the server set success to false.
                showToast("" + errorMessage);
            }
        });
    }
}
