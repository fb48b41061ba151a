/*
 * Builds the styling configuration for the ShanYan SDK one-key login authorization page. It loads
 * drawables for the button, background, back arrow, logo and checkboxes, inflates a custom block
 * offering another way to log in, and feeds them with fixed sizes, offsets, colours and privacy
 * texts into a ShanYanUIConfig builder. Nothing is cached, so each call inflates a fresh view and
 * reloads every drawable.
 */
package com.welvobex.handwriting.utils.shanyan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.ui.LoginActivity;

public class ConfigUtils {
    /**
     * Needs a context that can resolve app resources and start activities; the same context is
     * captured by the click listener below, so it stays referenced as long as the custom view
     * does.
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {
        // ---------------授权页逻辑开始---------------------

        Drawable mLogBtnDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);

        Drawable mTopCusLayoutDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);

        Drawable mNavReturnImgDrawable = context.getResources().getDrawable(R.drawable.back);

        // 设置LOGO图标
        Drawable mLogoOpenActDrawable = context.getResources().getDrawable(R.drawable.sy_logo);

        //自定义人机交互布局
        RelativeLayout mOtherWayRly = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.sy_other_login, null);
        // Wrap-content size keeps the block only as large as its content; the rules below center
        // it horizontally and pin it to the parent bottom.
        RelativeLayout.LayoutParams mOtherWayRlyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels, so the 200 dp bottom margin is converted first; at a
        // density of 3 that is 600 px above the bottom edge.
        mOtherWayRlyLayoutParams.setMargins(0,0,0,AbScreenUtils.dp2px(context,200));
        mOtherWayRlyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mOtherWayRlyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOtherWayRly.setLayoutParams(mOtherWayRlyLayoutParams);

        TextView textView = mOtherWayRly.findViewById(R.id.tv_other_login);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires NEW_TASK, otherwise startActivity throws.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
                // Closing the SDK authorization page after launching LoginActivity leaves the user
                // on the regular login screen rather than returning to the one-key page on back.
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        // The page is full screen with the status bar and SDK slogan hidden, the privacy checkbox
        // starts unchecked and visible, and the two agreement links point at HTML files bundled in
        // the app assets. The custom block built above is attached last through addCustomView, and
        // the login button width is derived from the screen width minus 100.
        ShanYanUIConfig build = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim") //设置闪验页面的进入和退出动画
                .setFullScreen(true)        // 设置授权页面是否为全屏模式,true全屏 false非全屏
                .setNavColor(Color.parseColor("#ffffff"))//设置导航栏背景颜色
                .setNavText("")//设置导航栏标题内容
                .setNavReturnBtnWidth(25)//设置返回按钮的宽度（单位dp）
                .setNavReturnBtnHeight(25)//设置返回按钮的高度（单位dp）
                .setAuthBGImgPath(mTopCusLayoutDrawable)
                .setDialogDimAmount(0f)
                .setNavReturnImgPath(mNavReturnImgDrawable)//设置导航栏返回按钮图标
                .setFullScreen(true)
                .setStatusBarHidden(true)
                .setLogoImgPath(mLogoOpenActDrawable)//设置logo图片资源
                .setLogoWidth(110)//设置logo宽度（单位dp）
                .setLogoHeight(110)//设置logo高度（单位dp）
                .setLogoOffsetY(100)//设置logo相对导航栏下边缘的偏移（单位：dp）
                .setLogoHidden(false)                          //显示logo图标
                .setNumberColor(Color.parseColor("#333333"))//设置手机号码字体颜色
                .setNumFieldOffsetY(230)//设置手机号码栏相对导航栏下边缘偏移（单位：dp  ）
                .setNumberSize(22)//设置手机号码字体大小（单位sp）
                .setNumFieldHeight(50)//设置手机号码栏高度（单位dp）
                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//设置登录按钮文字颜色
                .setLogBtnImgPath(mLogBtnDrawable)//设置登录按钮背景图片资源
                .setLogBtnTextSize(15)//设置登录按钮文字大小（单位sp）
                .setLogBtnHeight(45)//设置登录按钮高度（单位dp）
                .setLogBtnOffsetY(310)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 100)//设置登录按钮宽度（单位dp）
                .setAppPrivacyOne("用户协议", "file:///android_asset/network.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/privacy.html")
                .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#60C4FC"))//设置协议条款文字颜色，第一个参数为非协议部分颜色，第二个参数为协议部分文字颜色
                .setPrivacyText("同意","授权 \n 登陆注册代表您已同意","&","","")//设置协议条款文字内容
                .setPrivacyOffsetBottomY(30)//隐私条款相对于屏幕下边缘的偏移,单位dp
                .setPrivacyTextSize(10)//设置协议条款文字大小（单位sp）
                .setPrivacyOffsetX(26)
                .setPrivacyGravityHorizontalCenter(true)
                .setSloganHidden(true)                  //隐藏闪验slogan
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setPrivacyState(false)                 //设置隐私条款状态
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.sy_uncheck))//设置checkbox未选中的时的样式
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.sy_check))//设置checkbox选中的时候样式
                .setCheckBoxHidden(false)                                          //显示复选框
                .addCustomView(mOtherWayRly, true, false, null)  //添加自定义布局
                .build();

        return build;

    }



}
