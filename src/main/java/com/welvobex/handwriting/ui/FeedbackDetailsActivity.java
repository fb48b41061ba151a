/*
 * Collects one piece of user feedback in a preset category and posts it to the server. actionStart
 * puts an int category code in the intent, and onCreate turns that code into the API type string
 * and the shown label. initClick wires the submit and back buttons. Submitting checks the text
 * length first and only then calls initHttp, which sends content and type to AuthApi.feedback and
 * closes the screen when the result reports success.
 */
package com.welvobex.handwriting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedbackDetailsActivity extends BaseActivityNew {

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edt_feedback)
    EditText edtFeedback;
    @BindView(R.id.tv_return)
    TextView tvReturn;

    /**
     * Category code read from the intent in onCreate; it is 0 when the extra is absent.
     */
    private int extra;
    public static final String FEEDBACK_TYPE = "FEEDBACK_TYPE";
    /**
     * API type string. It stays empty, and the type label keeps its layout text, for a code
     * outside 0 to 5, because the switch has no default.
     */
    private String type = "";

    /**
     * Starts this screen with a category code. HelpAndFeedbackActivity passes 0 to 5; for example,
     * 4 becomes type PROD_SUGGEST.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, FeedbackDetailsActivity.class);
        intent.putExtra(FEEDBACK_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        ButterKnife.bind(this);
        extra = getIntent().getIntExtra(FEEDBACK_TYPE, 0);
        //0界面问题，1功能问题，2内容问题，3其他问题，4产品建议，5订单问题
        switch (extra) {
            case 0:
                type = "UI";
                tvType.setText("界面问题");
                break;
            case 1:
                type = "FUNCTION";
                tvType.setText("功能问题");
                break;
            case 2:
                type = "CONTENT";
                tvType.setText("内容问题");
                break;
            case 3:
                type = "OTHER";
                tvType.setText("其他问题");
                break;
            case 4:
                type = "PROD_SUGGEST";
                tvType.setText("产品建议");
                break;
            case 5:
                type = "ORDER";
                tvType.setText("订单问题");
                break;

        }
        tvTitle.setText("帮助与反馈");
        initClick();
    }

    private void initHttp() {
        JsonObject jsonObject = ApiHelper.baseParams();
        // content is the raw field text, which initClick has already length-checked before this
        // runs.
        jsonObject.addProperty("content",""+edtFeedback.getText().toString());
        jsonObject.addProperty("type",type);


        Call<XResult> call = ApiManager.getInstance().create(AuthApi.class).feedback(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()));
        call.enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // A reply can reach onLoadSuccess with success false. Then errorMsg is shown and
                // the screen stays open, so the typed text is kept.
                if (xResult.success) {
                    showToast("反馈成功");
                   finish();
                } else {
                    showToast(""+xResult.errorMsg);
                }
            }

            @Override
            public void onLoadError(String errorMessage) {
                showToast(""+errorMessage);
            }
        });
    }

    protected void initClick() {
        tvReturn.setOnClickListener(v -> {
                // The checks run in order: empty, more than 400, fewer than 4, counted by
                // String.length(). For example, "abc" (3) gets the minimum-length toast, and 4 to
                // 400 chars are sent.
                if (TextUtils.isEmpty(edtFeedback.getText().toString())) {
                    showToast("还未输入反馈内容");
                } else if (edtFeedback.getText().toString().length() > 400) {
                    showToast("最多输入400个字符～");
                } else if (edtFeedback.getText().toString().length() < 4) {
                    showToast("至少输入4个字符～");
                } else {
                    initHttp();
                }
        });
        imgFinish.setOnClickListener(v -> {
            FeedbackDetailsActivity.this.finish();
        });
    }


}
