/*
 * Shows the user's login and membership state, a fixed grid of three tools and a server-supplied
 * grid of extra services. onActivityCreated fills the jump-type whitelist and commonParam,
 * registers for EventBus, draws the cached user state, builds both adapters and requests personal
 * info. Login runs through the one-key login flow in initLogin, then getquicklogin stores the
 * account id and token and calls getPersonalInfo. Login, VIP and logout events refresh membership
 * through getAccountInfo. These methods share state through SPUtils keys such as ACCOUNT_ID,
 * VIP_TYPE and VIP_TIME, which showUserInfo reads each time it redraws.
 */
package com.welvobex.handwriting.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.KefuDialog;
import com.welvobex.handwriting.model.AccountInfoBean;
import com.welvobex.handwriting.model.EventBean;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.PersonalInfo;
import com.welvobex.handwriting.model.QuickLoginBean;
import com.welvobex.handwriting.model.ToolBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.ui.HelpAndFeedbackActivity;
import com.welvobex.handwriting.ui.LoginActivity;
import com.welvobex.handwriting.ui.SettingActivity;
import com.welvobex.handwriting.ui.SignWebViewActivity;
import com.welvobex.handwriting.ui.VipActivity;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.UpdateUtils;
import com.welvobex.handwriting.utils.shanyan.ConfigUtils;
import com.welvobex.handwriting.utils.uuid.AESUtil;
import com.welvobex.handwriting.utils.uuid.UUidUtils;
import com.telvovan.lib.tracker.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 我的 界面
 */
public class MyFragment extends Fragment {
    public static final String TAG = MyFragment.class.getSimpleName();

    /**
     * The bound views below stay null until ButterKnife.bind runs in onCreateView, so every method
     * that touches them needs the view to exist first.
     */
    @BindView(R.id.rlv_tools)
    RecyclerView rlvTools;

    @BindView(R.id.img_head)
    ImageView imgHead;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rlv_more_server)
    RecyclerView rlvMoreServer;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.img_vip)
    ImageView imgVip;

    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;

    @BindView(R.id.tv_gengduo)
    TextView tvGengduo;
    @BindView(R.id.ll_changyong)
    LinearLayout llChangyong;

    @BindView(R.id.tv_changyong)
    TextView tvChangyong;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;

    /**
     * Query string appended to web page URLs. It is rebuilt from ACCOUNT_ID wherever the account
     * may have changed, so an account id of 42 gives "?aid=42&appName=GANGBISHUFA_BONIU".
     */
    private String commonParam = "";

    @BindView(R.id.llMoreService)
    LinearLayout llMoreService;
    /**
     * Both adapters are created once in initAdapter; the services grid is refreshed in place by
     * getPersonalInfo rather than replaced.
     */
    private ToolAdapter toolAdapter;
    private MoreServerAdapter moreServerAdapter;
    /**
     * One Gson instance serves all parsing and encoding here: the login result JSON, the personal
     * info result and the request maps.
     */
    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must happen before anything else in this class uses the annotated fields.
        ButterKnife.bind(this, view);
        return view;
    }

    //可以跳转的类型
    private List<String> jumpTypes = new ArrayList<>();

    //toolAdapter 的数据列表
    private ArrayList<ToolBean> toolList = new ArrayList<>();

    //moreServerAdapter 的数据列表
    private List<PersonalInfo.ResultBean.PersonalServiceVosBean> serviceVos = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order of steps matters: jumpTypes must be filled before the personal info reply is
        // filtered, mClipboardManager must exist before a support dialog click, and initAdapter
        // must create moreServerAdapter before getPersonalInfo's reply calls notifyDataSetChanged
        // on it.
        super.onActivityCreated(savedInstanceState);
        jumpTypes.add("COMMON");
        jumpTypes.add("COMMON_PERSON");
        jumpTypes.add("WEB_OUTSITE");

        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";

        mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // EventBus rejects a second registration of the same subscriber, hence the guard. Because
        // the subscribers are sticky, the last posted login, VIP or logout event is delivered
        // during register, so a refresh may already be queued before the lines below run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Draws the cached state at once; the network replies redraw it later with fresh values.
        showUserInfo();
        initAdapter();
        initClick();
        getPersonalInfo();
    }

    private void initClick() {
        // A tap on the avatar starts login only while logged out; once logged in, the tap does
        // nothing.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经登录
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                    initLogin();
                }
            }
        });
        // This link is visible only in the logged-out state set by showUserInfo.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLogin();
            }
        });
        tvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VipActivity.class));
            }
        });
        // The expiry line works as a link only while it shows the non-member text set by
        // showUserInfo. For members who see an expiry date, or the lifetime text, the tap does
        // nothing.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("未开通会员 >".equals(tvTime.getText().toString())) {
                    startActivity(new Intent(getContext(), VipActivity.class));
                }
            }
        });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // A detached page (left before an answer came) has no context to load the avatar with.
        if (getContext() == null) {
            return;
        }
        //判断是否已经登录
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
            // The VIP type picks one of three branches: an exact FOREVER_VIP hides the upgrade
            // row, any other type containing VIP shows the expiry date, and everything else counts
            // as non-member. Prefixing with "" turns a null value into the text "null", so
            // contains never throws.
            rlUser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            String name = SPUtils.getInstance().getString("USER_NAME");
            tvName.setText("" + name);
            String vipType = "" + SPUtils.getInstance().getString("VIP_TYPE");
            String vipTime = "" + SPUtils.getInstance().getString("VIP_TIME");

            // The member icon is set first and only the non-member branch below overrides it.
            imgVip.setImageResource(R.drawable.vip_true);

            if ("FOREVER_VIP".equals(vipType)) {
                tvTime.setText("终身VIP用户");
                llVip.setVisibility(View.GONE);
            } else if (vipType.contains("VIP")) {
                tvTime.setText("会员：" + vipTime + "过期 >");
                llVip.setVisibility(View.VISIBLE);
            } else {
                tvTime.setText("未开通会员 >");
                llVip.setVisibility(View.VISIBLE);
                imgVip.setImageResource(R.drawable.vip_false);
            }
        } else {
            rlUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            llVip.setVisibility(View.VISIBLE);
            // A logged-out user gets the default avatar here; the real avatar is loaded only in
            // getPersonalInfo's reply.
            Glide.with(getContext()).load(R.drawable.touxiang).into(imgHead);

        }

    }

    /**
     * 常用工具 adapter
     */
    private void initAdapter() {
        // Clearing first keeps a repeated call from duplicating the three tools.
        toolList.clear();
        toolList.add(new ToolBean(R.drawable.lianxikefu, "联系客服"));
        toolList.add(new ToolBean(R.drawable.bangzhuyufankui, "帮助与反馈"));
        toolList.add(new ToolBean(R.drawable.setting, "设置"));
        toolAdapter = new ToolAdapter(toolList);
        // Four columns, so the three tools fit on a single row.
        rlvTools.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rlvTools.setAdapter(toolAdapter);
        //添加点击事件
        toolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order of toolList above: 0 contact support, 1 help and
                // feedback, 2 settings. Reordering the list means reordering these cases.
                switch (position) {
                    case 0:
                        // The dialog hands back a type and a text tag. The tag is copied to the
                        // clipboard first because both delayed runnables read it back from there.
                        new KefuDialog(getContext(), new KefuDialog.DialogClick() {
                            @Override
                            public void dialogClick(int type, String tag) {
                                //获取剪贴板管理器：
                                ClipData mClipData = ClipData.newPlainText("text", tag);
                                mClipboardManager.setPrimaryClip(mClipData);
                                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                                //跳转qq/微信
                                if (type == 1) {
                                    // Type 1 opens the app whose package is in mWechatRunnable, and
                                    // type 2 opens the chat link in mQqRunnable. The one-second
                                    // delay lets the copy toast appear before leaving the app.
                                    new Handler().postDelayed(mWechatRunnable, 1000);

                                }
                                if (type == 2) {
                                    new Handler().postDelayed(mQqRunnable, 1000);
                                }
                            }
                        }).show();
                        break;
                    case 1:
                        //判断是否已经登录
                        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                            startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                        } else
                            initLogin();

                        break;
                    case 2:
                        startActivity(new Intent(getContext(), SettingActivity.class));
                        break;
                }
            }
        });

        // Starts empty; entries appear only after getPersonalInfo's reply refills serviceVos.
        serviceVos.clear();
        moreServerAdapter = new MoreServerAdapter(serviceVos);
        rlvMoreServer.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rlvMoreServer.setAdapter(moreServerAdapter);
        //添加点击事件
        moreServerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果需要登录
                if ("YES".equals(serviceVos.get(position).getLoginFlag())) {
                    //判断是否已经登录
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                        initLogin();
                        return;
                    }
                }
                // Only the three jumpTypes reach here, because getPersonalInfo filters out
                // every other type.
                switch (serviceVos.get(position).getJumpType()) {
                    case "COMMON":
                    case "COMMON_PERSON":
                        gotoMainWebView(serviceVos.get(position).getJumpUrl());

                        break;
                    case "WEB_OUTSITE":
                        // Outside links open through a system chooser. The resolveActivity check
                        // skips the launch when no installed app can view the URL, which would
                        // otherwise throw ActivityNotFoundException.
                        Intent outsideLink = new Intent();
                        outsideLink.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(serviceVos.get(position).getJumpUrl());
                        outsideLink.setData(content_url);
                        if (outsideLink.resolveActivity(getContext().getPackageManager()) != null) {
                            outsideLink.resolveActivity(getContext().getPackageManager());
                            getContext().startActivity(Intent.createChooser(outsideLink, "请选择浏览器"));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 登录成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(EventBean.LoginEnd loginEnd) {
        getPersonalInfo();
        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";

        getAccountInfo();

    }

    /**
     * 会员开通
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVip(EventBean.VipBean vipBean) {
        getAccountInfo();
    }

    /**
     * 退出登录
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOutLogin(EventBean.OutLogin outLogin) {
        getAccountInfo();
    }


    /**
     * 获取用户会员信息
     */
    public void getAccountInfo() {
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));

        ApiManager.getInstance().create(AuthApi.class).getAccountInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                AccountInfoBean accountInfoBean = xResult.convertObj(AccountInfoBean.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("dataid", "" + accountInfoBean.getDataId());
                // Reports the returned data id to the tracker under the user.dataid event before
                // the membership values are stored.
                Tracker.INSTANCE.trackEvent("user.dataid", map);
                // IS_VIP follows the same rule as showUserInfo: any type containing VIP, including
                // FOREVER_VIP, counts as a member.
                if (accountInfoBean.getType().contains("VIP")) {
                    SPUtils.getInstance().put("IS_VIP", true);
                } else {
                    SPUtils.getInstance().put("IS_VIP", false);
                }

                SPUtils.getInstance().put("VIP_TYPE", "" + accountInfoBean.getType());
                SPUtils.getInstance().put("VIP_TIME", "" + accountInfoBean.getVipExpireTime());
                showUserInfo();
            }

            @Override
            public void onLoadError(String errorMessage) {
                showUserInfo();
            }
        });
    }

    /**
     * 跳转其他页面
     */
    private void gotoMainWebView(String url) {
        // The parameter is rebuilt at click time so the web page gets the current account id; the
        // raw URL and the parameter travel as separate extras.
        commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";
        Intent intent = new Intent(getActivity(), SignWebViewActivity.class);
        intent.putExtra("OLD_URL", url);

        intent.putExtra("COMMON_PARAM", "" + commonParam);
        startActivity(intent);
    }

    /**
     * 一键登录页面
     */
    private void initLogin() {
        //授权页面UI设置
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getContext()));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                //拉起授权页回调
                Log.e(TAG, "getOpenLoginAuthStatus: " + code + ":" + result);
                if (1000 != code) {
                    //拉起授权页失败时，跳转手机验证码页面
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                //闪验page回调
                if (1000 == code) {
                    QuickLoginBean quickLoginBean = gson.fromJson(result, QuickLoginBean.class);
                    getquicklogin(quickLoginBean.getToken());
                } else {

                    OneKeyLoginManager.getInstance().finishAuthActivity();

                }
                Log.e(TAG, "getOneKeyLoginStatus: " + code + ":" + result);

            }
        });
    }

    /**
     * 一键登录接口
     */
    private void getquicklogin(String token) {
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("token", token);

        ApiManager.getInstance().create(AuthApi.class).quickLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                LoginBean loginBean = xResult.convertObj(LoginBean.class);

                SPUtils.getInstance().put("ACCOUNT_ID", "" + loginBean.getAccountId());
                SPUtils.getInstance().put("USER_TOKEN", "" + loginBean.getToken());
                commonParam = "?aid=" + SPUtils.getInstance().getString("ACCOUNT_ID") + "&appName=GANGBISHUFA_BONIU";
                getPersonalInfo();
            }

            @Override
            public void onLoadError(String errorMessage) {
                Toast.makeText(getContext(), "" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getPersonalInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", "ANDROID");
        map.put("version", ApiHelper.getVersionName(getActivity()));
        map.put("deviceModel", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("uuid", "" + UUidUtils.getOaid());
        map.put("channel", "mkvivo");
        map.put("appName", "GANGBISHUFA_BONIU");
        String encryptedDeviceInfo = AESUtil.encrypt(gson.toJson(map), "AES_DEVICE_KEY_PLACEHOLDER");

        Map<String, String> accountMap = new HashMap<>();
        accountMap.put("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        accountMap.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        String encryptedAccountInfo = AESUtil.encrypt(gson.toJson(accountMap), "AES_ACCOUNT_KEY_PLACEHOLDER");


        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("vs", encryptedAccountInfo);


        ApiManager.getInstance().create(AuthApi.class).getPersonInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(bodyMap)), "GANGBISHUFA_BONIU", encryptedDeviceInfo).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                Log.e(TAG, "onLoadSuccess: " + xResult.result);
                // Redraws from the cache before parsing, so the login state shows even if the
                // steps below stop early.
                showUserInfo();
                PersonalInfo.ResultBean resultBean = gson.fromJson(xResult.result, PersonalInfo.ResultBean.class);

                SPUtils.getInstance().put("ACCOUNT_MAIN_ID", "" + resultBean.getAccountMainId());
                //保存用户信息
                ApiHelper.saveUser(resultBean.getNickname(), resultBean.getMobile(), resultBean.getHeadImg());
                // The user data has already been saved above, so a detached fragment keeps it. The
                // view updates below need an attached activity for Glide.
                if (getActivity() == null) {
                    return;
                }
                // Circle-cropped avatar, with the default image when the URL fails to load.
                RequestOptions requestOptions = new RequestOptions()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.drawable.touxiang); // 加载失败时显示的图
                // 使用Glide加载图片并显示
                Glide.with(getActivity())
                        .load(resultBean.getHeadImg())
                        .apply(requestOptions)
                        .into(imgHead);
                tvName.setText("" + resultBean.getNickname());

                //判断是否需要显示更多服务
                if (UpdateUtils.checkShowType()) {
                    List<PersonalInfo.ResultBean.PersonalServiceVosBean> personalServiceVos = resultBean.getPersonalServiceVos();

                    if (personalServiceVos.size() > 0) {
                        llMoreService.setVisibility(View.VISIBLE);
                        serviceVos.clear();
                        serviceVos.addAll(personalServiceVos);

                        // Iterating personalServiceVos while removing from serviceVos is fine
                        // because they are separate lists. Entries whose jump type is not in
                        // jumpTypes are dropped, so the adapter only shows items the click handler
                        // can route. For example, five services with one unknown type leave four
                        // cells.
                        for (PersonalInfo.ResultBean.PersonalServiceVosBean serviceVosBean : personalServiceVos) {
                            if (!jumpTypes.contains(serviceVosBean.getJumpType())) {
                                serviceVos.remove(serviceVosBean);
                            }
                        }

                        // The adapter is told to redraw after the filtering, so it never shows
                        // entries whose type was removed.
                        moreServerAdapter.notifyDataSetChanged();
                    } else {
                        llMoreService.setVisibility(View.GONE);
                    }
                } else
                    llMoreService.setVisibility(View.GONE);

            }

            @Override
            public void onLoadError(String errorMessage) {
                // The application context is used so the toast can still show if the fragment is
                // no longer attached.
                Toast.makeText(MyApp.getInstance(), "获取个人信息失败，请刷新重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //复制到剪贴板后，跳转到qq/微信
    private ClipboardManager mClipboardManager;
    /**
     * Uses the first clip item as the chat id in a chat URI and opens it. If no installed app
     * handles the URI, startActivity throws and the catch shows the not-installed toast. An empty
     * clipboard stops the jump silently.
     */
    private Runnable mQqRunnable = new Runnable() {
        @Override
        public void run() {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            try {
                String data = "mqqwpa://im/chat?chat_type=wpa&uin=" + clipData.getItemAt(0).getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(data)));

            } catch (Exception e) {
                Toast.makeText(getContext(), "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Opens the messaging app's launcher activity in a new task so the user can paste the copied
     * id; the clip text itself is not passed along. getLaunchIntentForPackage returns null when
     * the package is missing, so getComponent throws and the catch shows the not-installed toast.
     */
    private Runnable mWechatRunnable = new Runnable() {
        @Override
        public void run() {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            try {
                PackageManager pm = getContext().getPackageManager();
                final String wechatPackage = "com.tencent.mm";

                Intent sendIntent = pm.getLaunchIntentForPackage(wechatPackage);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = sendIntent.getComponent();
                intent.setComponent(comp);
                startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(getContext(), "您还没有安装微信，请先安装软件", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * 常用工具adapter
     */
    public class ToolAdapter extends BaseQuickAdapter<ToolBean, BaseViewHolder> {

        public ToolAdapter(List<ToolBean> list) {
            super(R.layout.item_tool, list);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ToolBean item) {
            helper.setText(R.id.tv_title, item.getName());
            helper.setImageResource(R.id.iv_image, item.getIconRes());
        }
    }

    /**
     * 更多服务 adapter
     */
    public class MoreServerAdapter extends BaseQuickAdapter<PersonalInfo.ResultBean.PersonalServiceVosBean, BaseViewHolder> {

        public MoreServerAdapter(List<PersonalInfo.ResultBean.PersonalServiceVosBean> list) {
            super(R.layout.item_tool, list);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PersonalInfo.ResultBean.PersonalServiceVosBean item) {
            ImageView imageView = helper.getView(R.id.iv_image);
            Glide.with(mContext)
                    .load(item.getLogo())
                    .into(imageView);

            helper.setText(R.id.tv_title, "" + item.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from delivering login, VIP or logout events to a destroyed
        // fragment whose views are gone; the guard matches the one used at registration.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
