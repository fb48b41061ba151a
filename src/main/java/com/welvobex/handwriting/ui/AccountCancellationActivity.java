/*
 * Shows a pending account-cancellation request and lets the user withdraw it. onCreate fills the
 * two labels from the SPUtils keys CANCEL_TIME and USER_PHONE, which HelpAndFeedbackActivity
 * writes before starting this screen, and wires the close and withdraw buttons. Withdrawing posts
 * accountId to AuthApi.cancleUserCancle. On success the stored CANCEL_TIME is emptied and the
 * screen closes; on error a toast shows the message and the user stays here.
 */
package com.welvobex.handwriting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AccountCancellationActivity extends BaseActivityNew {
    TextView tvTime ;
    TextView tvUser ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
        tvTime = findViewById(R.id.tv_time);
        tvUser = findViewById(R.id.tv_user);
        // The labels are read once here, so a later change to the stored values shows only when
        // the screen is created again.
        tvTime.setText("注销申请时间："+SPUtils.getInstance().getString("CANCEL_TIME"));
        tvUser.setText("注销账号："+SPUtils.getInstance().getString("USER_PHONE"));
        findViewById(R.id.img_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks of cancelApply hide this loading indicator again.
                showLoading();
                cancelApply();
            }
        });

    }
    private void cancelApply() {
        JsonObject jsonObject = ApiHelper.baseParams();
        // accountId comes from the same SPUtils store; the body is the base parameters plus this
        // one field, sent as UTF-8 JSON.
        jsonObject.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID"));
        Call<XResult> call = ApiManager.getInstance().create(AuthApi.class).cancleUserCancle(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()));
        call.enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                hideLoading();
                // Emptying CANCEL_TIME before finish() leaves no old request time for later reads
                // of that key.
                SPUtils.getInstance().put("CANCEL_TIME","");
                finish();

            }
            @Override
            public void onLoadError(String errorMessage) {
                hideLoading();
                ToastHelper.showToast(errorMessage);
            }
        });
    }
}
