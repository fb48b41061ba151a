/*
 * Lists feedback categories and handles the account-cancellation entry. Each category row opens
 * FeedbackDetailsActivity with its code. The cancellation row first asks the server for the
 * current state through getCancleInfo. Status AUDITING stores the apply time and opens
 * AccountCancellationActivity; any other status shows a CancellationDialog that is given this
 * activity. cancelUser, the CancellationInterfaces method, files the request, stores the time and
 * phone in SPUtils and opens the same status screen.
 */
package com.welvobex.handwriting.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.CancellationDialog;
import com.welvobex.handwriting.model.CancelUserBean;
import com.welvobex.handwriting.model.CancleInfoBean;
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

public class HelpAndFeedbackActivity extends BaseActivityNew implements CancellationDialog.CancellationInterfaces {
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_nr)
    RelativeLayout rlNr;
    @BindView(R.id.rl_gn)
    RelativeLayout rlGn;
    @BindView(R.id.rl_qt)
    RelativeLayout rlQt;
    @BindView(R.id.rl_jm)
    RelativeLayout rlJm;
    @BindView(R.id.rl_cpjy)
    RelativeLayout rlCpjy;

    private ClipboardManager mClipboardManager;
    /**
     * Set to this in onCreate and used as the context for intents and the dialog, including inside
     * network callbacks.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        mContext = this;
        ButterKnife.bind(this);
        tvTitle.setText("帮助与反馈");
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @OnClick({R.id.img_finish,  R.id.rl_jm, R.id.rl_qt, R.id.rl_nr, R.id.rl_gn, R.id.rl_cpjy
            , R.id.rl_zhzx, R.id.rl_ddwt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                this.finish();
                break;

            // Codes follow FeedbackDetailsActivity's switch: 0 UI, 1 FUNCTION, 2 CONTENT, 3 OTHER,
            // 5 ORDER, 4 PROD_SUGGEST. The order of cases here differs from the order of the
            // codes.
            case R.id.rl_jm:
                FeedbackDetailsActivity.actionStart(mContext, 0);
                break;
            case R.id.rl_gn:
                FeedbackDetailsActivity.actionStart(mContext, 1);
                break;
            case R.id.rl_nr:
                FeedbackDetailsActivity.actionStart(mContext, 2);
                break;
            case R.id.rl_qt:
                FeedbackDetailsActivity.actionStart(mContext, 3);
                break;
            case R.id.rl_ddwt:
                FeedbackDetailsActivity.actionStart(mContext, 5);
                break;
            case R.id.rl_cpjy:
                FeedbackDetailsActivity.actionStart(mContext, 4);
                break;
            case R.id.rl_zhzx:
                // The loading indicator stays visible until getCancleInfo's success or error
                // callback hides it.
                showLoading();
                getCancleInfo();
                break;
            default:
                break;
        }
    }

    private void getCancleInfo() {
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        Call<XResult> call = ApiManager.getInstance().create(AuthApi.class).getCancleInfo(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()));
        call.enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                hideLoading();
                // The result body is converted to CancleInfoBean. Only its status decides the next
                // screen, and for AUDITING its applyTime is stored for the status screen to
                // display.
                CancleInfoBean bean = result.convertObj(CancleInfoBean.class);
                switch (bean.getStatus()) {
                    case "AUDITING":
                        SPUtils.getInstance().put("CANCEL_TIME", ""+bean.getApplyTime());
                        startActivity(new Intent(mContext,AccountCancellationActivity.class));
                        break;
                    // Every status other than AUDITING offers the dialog, passing this activity as
                    // its CancellationInterfaces target.
                    default:
                        CancellationDialog cancellationDialog = new CancellationDialog(mContext,HelpAndFeedbackActivity.this);
                        cancellationDialog.show();
                        break;
                }
            }
            @Override
            public void onLoadError(String errorMessage) {
                // Errors show the message and hide loading; no screen opens.
                ToastHelper.showToast(errorMessage);
                hideLoading();
            }
        });
    }

    /**
     * Files a cancellation request for the stored accountId. Unlike getCancleInfo, it shows no
     * loading indicator, and it checks result.success, showing errorMsg when that is false.
     */
    @Override
    public void cancelUser() {
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID"));
        Call<XResult> call = ApiManager.getInstance().create(AuthApi.class).applyUserCancle(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()));
        call.enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                if (result.success) {
                    CancelUserBean cancelUserBean = result.convertObj(CancelUserBean.class);
                    // Both values are stored before AccountCancellationActivity starts, because
                    // its onCreate reads CANCEL_TIME and USER_PHONE from SPUtils.
                    SPUtils.getInstance().put("CANCEL_TIME", ""+cancelUserBean.getApplyTime());
                    SPUtils.getInstance().put("USER_PHONE", ""+cancelUserBean.getMobile());
                    startActivity(new Intent(mContext,AccountCancellationActivity.class));
                } else {
                    ToastHelper.showToast(result.errorMsg);
                }
            }
            @Override
            public void onLoadError(String errorMessage) {
                ToastHelper.showToast(errorMessage);
            }
        });
    }
}
