/*
 * Shows a horizontal list of products the user can buy, lets them pick one, and starts a paid
 * order for it. onCreate builds the adapter and then sends two independent requests: getProducts
 * fills the shared list and selects the first entry, and getPayType shows or hides the pay button.
 * Tapping pay either starts login, when no ACCOUNT_ID is stored, or opens PayDialog. The dialog's
 * callback runs initCreatOrder, then initsubmitOrder, then wxpay, each step using the previous
 * response. selIndex and productListBean hold the current choice; the adapter reads one to draw
 * the highlight and order creation reads the other.
 */
package com.welvobex.handwriting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.dialog.PayDialog;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.PayTypeBean;
import com.welvobex.handwriting.model.ProductListBean;
import com.welvobex.handwriting.model.QuickLoginBean;
import com.welvobex.handwriting.model.SubmitBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.utils.DisplayUtils;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.shanyan.ConfigUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class VipActivity extends BaseActivityNew {
    /**
     * Used as the log tag for every Log call in this activity.
     */
    public final static String TAG = VipActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    private VipAdapter vipAdapter;
    /**
     * The product that the order is created for. It stays null until a non-empty product list
     * arrives, and while it is null the pay button does nothing.
     */
    private ProductListBean productListBean;
    /**
     * Row drawn as selected. It starts at 0 so that the first card is highlighted, matching the
     * list.get(0) choice made in getProducts.
     */
    private int selIndex = 0;
    /**
     * The same instance is handed to VipAdapter, so getProducts changes it in place and notifies
     * the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<ProductListBean> list = new ArrayList<>();
    /**
     * Used only to parse the JSON result of the one-key login.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter must exist before getProducts runs, because its callback calls
        // vipAdapter.notifyDataSetChanged.
        initAdapter();
        // This request and getPayType run at the same time, and their callbacks may arrive in
        // either order.
        getProducts();
        getPayType();

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by whether ACCOUNT_ID is empty; getquicklogin writes that
                // value.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                    initLogin();
                } else {
                    // Before products load, or when the list came back empty, the tap is ignored.
                    if (productListBean != null) {
                        new PayDialog(mContext, productListBean.getDiscountPrice(), new PayDialog.PayInterfaces() {
                            @Override
                            public void payType(String type) {
                                // The loading indicator is hidden on every way out of the order
                                // chain: a create-order error, or either result of the submit
                                // step.
                                showLoading();
                                initCreatOrder();
                            }
                        }).show();
                    }
                }
            }
        });
    }

    private void initLogin() {
        // The theme has to be set before openLoginAuth, so the auth page opens with this
        // configuration.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(mContext));
        // The first listener reports whether the auth page opened, and any code other than 1000
        // falls back to LoginActivity. The second listener reports the login result: with code
        // 1000 the JSON result holds the token passed to getquicklogin, and any other code closes
        // the auth page.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.e(TAG, "getOpenLoginAuthStatus: " + code + ":" + result);
                if (1000 != code) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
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
     * Exchanges the one-key login token for an account. Success only stores the credentials and
     * does not continue to payment, so the user taps pay again.
     */
    private void getquicklogin(String token) {
        JsonObject param = ApiHelper.baseParams();
        param.addProperty("token", token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).quickLogin(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                LoginBean tokenBean = result.convertObj(LoginBean.class);
                // Concatenating with "" turns a null id into the text null instead of an empty
                // string.
                SPUtils.getInstance().put("ACCOUNT_ID", tokenBean.getAccountId() + "");
                SPUtils.getInstance().put("USER_TOKEN", tokenBean.getToken() + "");
            }

            @Override
            public void onLoadError(String errorMessage) {
                Toast.makeText(mContext, errorMessage + "", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getProducts() {
        JsonObject param = ApiHelper.baseParams();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).getProduct(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                Log.e(TAG, "onLoadSuccess: " + result.result);
                // The list is cleared before the new items are added, so a reload replaces the old
                // items rather than adding to them. If the new list is empty, productListBean
                // keeps its earlier value.
                List<ProductListBean> productList = result.convertList(new TypeToken<ArrayList<ProductListBean>>() {
                }.getType());
                list.clear();
                list.addAll(productList);
                if (list.size() > 0) {
                    // Matches the initial selIndex of 0, so the highlighted card is the one that
                    // gets ordered.
                    productListBean = list.get(0);
                }
                vipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadError(String errorMessage) {
                Log.e(TAG, "onLoadError: " + errorMessage);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 支付方式
     */
    private void getPayType() {
        JsonObject param = ApiHelper.baseParams();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).payType(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                Log.e(TAG, "onLoadSuccess: " + result.result);
                List<PayTypeBean> payTypeList = result.convertList(new TypeToken<ArrayList<PayTypeBean>>() {
                }.getType());
                // The pay button is shown only when at least one pay type comes back. A failed
                // request hides it, and until a reply arrives the layout's own visibility applies.
                if (payTypeList.size() > 0) {
                    tvPay.setVisibility(View.VISIBLE);
                } else {
                    tvPay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadError(String errorMessage) {
                Log.e(TAG, "onLoadError: " + errorMessage);
                tvPay.setVisibility(View.GONE);
            }
        });
    }


    private void initCreatOrder() {
        JsonObject param = ApiHelper.baseParams();
        param.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        // productListBean is not null here because the pay click checks it before the dialog
        // opens.
        param.addProperty("productId", productListBean.getProductId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).createOrder(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                // The channel is always WECHAT_PAY, whatever PayDialog reported, and the raw
                // result string of create-order is used as the order id.
                initsubmitOrder("WECHAT_PAY", result.result);
            }

            @Override
            public void onLoadError(String errorMessage) {
                hideLoading();
                Log.e(TAG, "onLoadError: " + errorMessage);
            }
        });
    }

    private void initsubmitOrder(String type, final String orderId) {
        // Starts from an empty JsonObject rather than ApiHelper.baseParams, so the body carries
        // only the three fields below.
        JsonObject param = new JsonObject();
        param.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        param.addProperty("orderId", orderId);
        param.addProperty("payChannel", type);
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        ApiManager.getInstance().create(AuthApi.class).submitOrder(bodys).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                SubmitBean submitBean = result.convertObj(SubmitBean.class);
                // The order id is saved before payment launches, so it is stored even when wxpay
                // returns early.
                SPUtils.getInstance().put("ORDER_ID", orderId);
                wxpay(submitBean.getPayInfo());
                hideLoading();
            }

            @Override
            public void onLoadError(String errorMessage) {
                showToast(errorMessage);
                hideLoading();

            }
        });
    }


    private void wxpay(String payInfo) {
        // Created with the application instance rather than this activity.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(MyApp.getInstance(), null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // minimum WeChat API level that supports payment
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 570425345;
        // On an older client the user gets a toast and no payment request is sent.
        if (!isPaySupported) {
            showToast(getString(R.string.please_update_wechat));
            return;
        }

        try {
            // A payInfo that contains a retcode key sends no request. Invalid JSON or any missing
            // key throws JSONException, which falls into the empty catch, so nothing is sent and
            // no message is shown.
            JSONObject json = new JSONObject(payInfo);
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("packageValue");
                req.sign = json.getString("sign");
                wxapi.sendReq(req);
            }
        } catch (Exception e) {

        }

    }

    private void initAdapter() {
        // Horizontal, so the product cards scroll side by side.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        vipAdapter = new VipAdapter(list);
        recyclerView.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Storing the position and redrawing every row removes the old highlight and draws
                // the new one. productListBean is updated as well so that the next order uses this
                // card.
                selIndex = position;
                vipAdapter.notifyDataSetChanged();
                productListBean = list.get(position);
            }
        });
    }

    /**
     * Declared as an inner class so convert can read selIndex, mContext and getResources from the
     * activity.
     */
    private class VipAdapter extends BaseQuickAdapter<ProductListBean, BaseViewHolder> {

        public VipAdapter(List<ProductListBean> items) {
            super(R.layout.item_vip_layout, items);
        }


        @Override
        protected void convert(BaseViewHolder helper, ProductListBean item) {
            LinearLayout ll_all = helper.getView(R.id.ll_all);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvPrice = helper.getView(R.id.tv_price);
            TextView tvRemarks = helper.getView(R.id.tv_remarks);
            tvName.setText(item.getProductName() + "");
            tvRemarks.setText("" + item.getRemarks());
            // With BaseQuickAdapter's setGone(id, visible), the recommendation badge is gone when
            // the tag is empty and visible otherwise.
            if (com.welvobex.handwriting.utils.TextUtils.isEmpty(item.getTag())) {
                helper.setGone(R.id.img_tuijian, false);
            } else {
                helper.setGone(R.id.img_tuijian, true);
            }
            // FOREVER products show the plain price at 19sp. Every other type builds a spanned
            // price: for example, a MONTH price of 30 gives ¥ at 15dip, 30元 at 24dip and /月 at
            // 15dip. A type not listed in the switch leaves only the slash.
            if ("FOREVER".equals(item.getType())) {
                tvPrice.setText("¥ " + item.getDiscountPrice() + "元");
                tvPrice.setTextSize(19);
            } else {
                String type = "";
                switch (item.getType()) {
                    case "WEEK":
                        type = "周";
                        break;
                    case "MONTH":
                        type = "月";
                        break;
                    case "SEASON":
                        type = "季";
                        break;
                    case "YEAR":
                        type = "年";
                        break;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder()
                        .append("¥", new AbsoluteSizeSpan(15, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(item.getDiscountPrice() + "元", new AbsoluteSizeSpan(24, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append("/" + type, new AbsoluteSizeSpan(15, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(builder);
            }
            ViewGroup.LayoutParams layoutParams = ll_all.getLayoutParams();
            // Both branches set the same colour, text sizes, background and card size, so a
            // recycled view never keeps the look of its previous row. The selected card is 146×169
            // dp and the others are 130×151 dp.
            if (helper.getLayoutPosition() == selIndex) {
                tvPrice.setTextColor(getResources().getColor(R.color.product_true));
                tvName.setTextSize(15);
                tvRemarks.setTextSize(14);
                ll_all.setBackgroundResource(R.drawable.product_type_true);

                layoutParams.width = DisplayUtils.dip2px(146, mContext);
                layoutParams.height = DisplayUtils.dip2px(169, mContext);

            } else {
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                tvName.setTextSize(14);
                tvRemarks.setTextSize(12);
                ll_all.setBackgroundResource(R.drawable.product_type_false);

                layoutParams.width = DisplayUtils.dip2px(130, mContext);
                layoutParams.height = DisplayUtils.dip2px(151, mContext);

            }
            // Changing the width and height on the existing params has no effect until they are
            // set again here.
            ll_all.setLayoutParams(layoutParams);

        }
    }

}
