/*
 * Settings screen that shows the app version, opens two agreement pages, opens the system details
 * page for this app, clears the cache and lets a logged-in user log out. Whether the logout button
 * is shown depends on the stored ACCOUNT_ID. initData checks it once at creation and again right
 * after a confirmed logout, so the button follows the account state left by ApiHelper.cleanUser.
 * After logout an OutLogin event is posted on the default EventBus for any subscriber elsewhere in
 * the app.
 */
package com.welvobex.handwriting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.OutLoginDialog;
import com.welvobex.handwriting.model.EventBean;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.utils.DataCleanManager;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivityNew {
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_yonghu)
    RelativeLayout rlYonghu;
    @BindView(R.id.rl_yinsi)
    RelativeLayout rlYinsi;
    @BindView(R.id.rl_pinfen)
    RelativeLayout rlPinfen;
    @BindView(R.id.rl_huancun)
    RelativeLayout rlHuancun;
    @BindView(R.id.tv_outlogin)
    TextView tvOutlogin;
    @BindView(R.id.activity_layout)
    LinearLayout activityLayout;
    @BindView(R.id.rl_quanxian)
    RelativeLayout rlQuanxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        ButterKnife.bind(this);

        initData();

        initClick();

        tvTitle.setText("个人中心");
        // The version name from ApiHelper is shown after the label with a "v" in front of it.
        tvVersion.setText("版本号：v" + ApiHelper.getVersionName(mContext));
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initData() {
        // The user counts as logged out when the stored ACCOUNT_ID is empty by TextUtils.isEmpty;
        // the button is then GONE, otherwise VISIBLE.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))){
            tvOutlogin.setVisibility(View.GONE);
        }else {
            tvOutlogin.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        rlYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two agreement rows differ only in the string handed to WebXieyiActivity:
                // this row passes "2", the row below passes "1".
                WebXieyiActivity.actionStart(mContext,"2");
            }
        });

        rlYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebXieyiActivity.actionStart(mContext,"1");
            }
        });

        rlQuanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is written out, so this URI opens the system details screen of
                // this app only while the application id stays the same.
                Uri packageURI = Uri.parse("package:com.welvobex.handwriting");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });

        rlHuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown only when clearAllCache returns true; a false result shows
                // nothing.
                if (DataCleanManager.clearAllCache(mContext)) {
                    Toast.makeText(mContext,"清理成功",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvOutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout steps run only from the dialog's agree callback.
                OutLoginDialog dialog = new OutLoginDialog(mContext, new OutLoginDialog.OutLoginInterfaces() {
                    @Override
                    public void agree() {
                        // The user data is cleared first, then initData re-reads ACCOUNT_ID to
                        // hide or show the button, and only then is OutLogin posted, so
                        // subscribers see the account already cleared.
                        ApiHelper.cleanUser();
                        initData();
                        EventBus.getDefault().post(new EventBean.OutLogin());
                    }
                });
                dialog.show();
            }
        });
    }
}
