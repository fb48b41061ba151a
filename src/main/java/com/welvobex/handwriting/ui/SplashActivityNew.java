/*
 * Runs the launch sequence: a privacy consent dialog on first launch, an optional
 * storage-permission prompt, a request for app base info, then an optional update dialog and
 * splash ad before leaving for MainActivity. Each stage hands off to the next only from its own
 * callbacks (dialog buttons, the permission result, the network response, the ad listener), so no
 * step waits by blocking. The fields commonBaseBean, nowVersion and appVersion carry the fetched
 * version data into gotoNext. Every path ends in main(), which finishes this activity and, unless
 * the IS_FINISH extra was false, opens MainActivity.
 */
package com.welvobex.handwriting.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.boniu.ad.SplashAdManager;
import com.boniu.ad.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.MainActivity;
import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.PermissionsDialog;
import com.welvobex.handwriting.dialog.UpdateDialog;
import com.welvobex.handwriting.dialog.YinsiDialog;
import com.welvobex.handwriting.model.AppInfoBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.UpdateUtils;
import com.telvovan.lib.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 启动app的时候需要的处理.
 */
public class SplashActivityNew extends BaseActivityNew {
    /**
     * Intent extra key read in onCreate with a default of true; when a caller passes false, main()
     * closes the splash without starting MainActivity.
     */
    public static final String IS_FINISH = "IS_FINISH";
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.ll_1)
    RelativeLayout ll1;
    @BindView(R.id.splash_container)
    FrameLayout splashContainer;
    @BindView(R.id.appinfo)
    LinearLayout appinfo;
    @BindView(R.id.splash_main)
    RelativeLayout splashMain;
    @BindView(R.id.ll_disanfang)
    LinearLayout llDisanfang;
    /**
     * Set in onCreate from the stored IS_FIRST flag, which defaults to true when the key is
     * absent.
     */
    private boolean isFirst = true;

    private Gson gson = new Gson();
    /**
     * app的版本
     **/
    private String appVersion = "";

    /**
     * 最新的版本的名字
     **/
    private String nowVersion = "";


    /**
     * 是否要跳转到主页
     **/
    private boolean isFinish = true;

    /**
     * Stays null until a successful base-info response converts; gotoNext treats null as "no
     * version data" and goes straight to main().
     */
    private AppInfoBean commonBaseBean;

    /**
     * Handed to the ad manager in showAd(); both the finish and the error callback lead to main(),
     * so a failed ad never blocks leaving the splash.
     */
    private SplashAdManager.IStartNext iStartNext = new SplashAdManager.IStartNext() {
        @Override
        public void startNext(String type) {
            Map<String, Object> args = new HashMap<>();
            args.put("type", "" + type);
            // Logs how the ad ended, using the type string the ad manager passes in.
            Tracker.INSTANCE.trackEvent("event.splashAd", args);
            main();
        }

        @Override
        public void onerror(String errorMsg) {
            main();
        }

        @Override
        public void onAdShow() {

            // Reveals the llDisanfang layout only once an ad is actually displayed.
            llDisanfang.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // Defaults to true, so a plain launch without the extra proceeds to MainActivity.
        isFinish = intent.getBooleanExtra(IS_FINISH, true);

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);


        // The assignment both stores the flag in isFirst and tests it, so the consent dialog
        // appears only while IS_FIRST is unset or true.
        if (isFirst = SPUtils.getInstance().getBoolean("IS_FIRST", true)) {
            YinsiDialog yinsiDialog = new YinsiDialog(SplashActivityNew.this, new YinsiDialog.YinsiInterfaces() {
                @Override
                public void agree() {
                    // On first launch appInit waits for consent; on later launches it runs at once
                    // in the else branch.
                    MyApp.getInstance().appInit();

                    // Clearing IS_FIRST means the consent dialog is skipped on every later launch.
                    SPUtils.getInstance().put("IS_FIRST", false);
                    // the same consent under the key that MainActivity's agreement dialog reads
                    PreferenceManager.getDefaultSharedPreferences(SplashActivityNew.this).edit().putString("privacy", "true").apply();
                    // Runtime permission checks exist only from API 23; older devices go straight
                    // to the base-info request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //大于等于23 动态权限
                        getPermission();
                    } else {
                        initBaseInfo();
                    }
                }

                @Override
                public void close() {
                    // Declining consent closes the app without initialising or requesting
                    // anything.
                    finish();
                }
            });
            // Not cancelable, so back cannot dismiss it and leave the flow stuck.
            yinsiDialog.setCancelable(false);
            yinsiDialog.show();

        } else {


            MyApp.getInstance().appInit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //大于等于23 动态权限
                getPermission();
            } else {
                initBaseInfo();
            }

        }


    }

    private void getPermission() {


        // Throttles the prompt: it is shown only once the stored time has passed, and the default
        // of now minus 1 makes a missing key count as due.
        if (SPUtils.getInstance().getLong("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() - 1) <= System.currentTimeMillis()) {

            // Only a denied write permission triggers the explanatory dialog; otherwise the flow
            // continues without asking.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //读写手机存储
                PermissionsDialog permissionsDialog = new PermissionsDialog(mContext, new PermissionsDialog.PermissionsInterfaces() {
                    @Override
                    public void permissionRight() {
                        //需要权限
                        checkAndRequestPermission();
                    }

                    @Override
                    public void close() {
                        // Closing the explanation skips the system request but still continues the
                        // launch.
                        initBaseInfo();
                    }
                });
                permissionsDialog.setCancelable(false);
                permissionsDialog.setCanceledOnTouchOutside(false);
                // Saved before showing, so the next prompt waits 24 × 60 × 60 × 2000 ms =
                // 172,800,000 ms, i.e. 48 hours, whichever button is pressed.
                SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 24L * 60L * 60L * 2000L);
                permissionsDialog.show();
            } else {
                //已有权限
                initBaseInfo();
            }

        } else {
            initBaseInfo();
        }

    }

    /**
     * Builds the list of storage permissions not yet granted and either continues at once or asks
     * for just those.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        // 权限都已经有了
        if (lackedPermission.size() == 0) {

            initBaseInfo();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result arrives in onRequestPermissionsResult, which does not check this 1024
            // code.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Continues whether or not the user granted anything, so a denial does not stop the
        // launch.
        initBaseInfo();


    }


    /**
     * 获取基本信息
     */
    private void initBaseInfo() {

        JsonObject params = ApiHelper.baseParams();

        // Sends the base parameters as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // Asynchronous; both the success and the error callback end in gotoNext, so a network
        // failure still leaves the splash.
        ApiManager.getInstance().create(AuthApi.class).commonBase(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult t) {
                commonBaseBean = t.convertObj(AppInfoBean.class);
                if (commonBaseBean != null && commonBaseBean.getVersionInfoVo() != null) {
                    // Caches the version info as JSON under APP_BASE_INFO for use elsewhere.
                    SPUtils.getInstance().put("APP_BASE_INFO", gson.toJson(commonBaseBean.getVersionInfoVo()));

                }

                gotoNext();
            }

            @Override
            public void onLoadError(String error) {
                // commonBaseBean stays as it was, normally null, so gotoNext goes straight to
                // main().
                gotoNext();
            }
        });


    }


    /**
     * Decides between the update dialog, the splash ad and going straight to main(), based on the
     * fetched version info.
     */
    public void gotoNext() {


        boolean isNeedUpdate = false;

        if (commonBaseBean != null && commonBaseBean.getVersionInfoVo() != null) {
            nowVersion = commonBaseBean.getVersionInfoVo().getVersion();

            // Installed version name, compared with the server's latest version.
            appVersion = ApiHelper.getVersionName(MyApp.getInstance());
            // Compared part by part as numbers, so "1.10" is newer than "1.9".
            if (UpdateUtils.compareVersion(nowVersion, appVersion) > 0) {
                //表示版本落后

                String showUpgrade = ApiHelper.getShowUpgrade();
                // No dialog when the server version equals the value ApiHelper.getShowUpgrade()
                // returns, e.g. server "2.1.0", app "2.0.5", stored "2.1.0" gives no dialog;
                // stored "2.0.9" shows it.
                if (nowVersion.equals(showUpgrade)) {
                    isNeedUpdate = false;
                } else {
                    isNeedUpdate = true;
                }

            }


            if (isNeedUpdate) {
                UpdateDialog updateDialog = new UpdateDialog(mContext, commonBaseBean.getVersionInfoVo());
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                // After the update dialog closes, the flow takes the same ad-or-main branch as
                // when no update is needed.
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // checkShowType chooses between showing the splash ad and going directly
                        // to main().
                        if (UpdateUtils.checkShowType()) {
                            showAd();
                        } else {
                            main();
                        }
                    }
                });
                updateDialog.show();
            } else {
                if (UpdateUtils.checkShowType()) {
                    showAd();
                } else {
                    main();
                }
            }

        } else {
            // Without version data, neither the update dialog nor the ad is shown.
            main();
        }
    }

    /**
     * 加载闪屏广告
     */
    private void showAd() {
        // VIP users skip the ad entirely.
        if (SPUtils.getInstance().getBoolean("IS_VIP", false)) {
            main();
        } else {
            // Hides ll1 and shows appinfo so the ad container has room while the ad loads.
            ll1.setVisibility(View.GONE);
            appinfo.setVisibility(View.VISIBLE);
            new SplashAdManager().ShowSplashAd(SplashActivityNew.this, splashContainer, iStartNext, "YOUR_SPLASH_AD_ID");
        }
    }


    /**
     * Read by onKeyDown; while false, back and home presses are swallowed and the splash stays.
     */
    private boolean needFinish = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the user cannot back out mid-flow unless needFinish
        // is set.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (needFinish) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The single exit point: starts MainActivity only when isFinish is true, and finishes the
     * splash in both cases.
     */
    private void main() {
        if (isFinish)
            startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
