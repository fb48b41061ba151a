/*
 * Home screen fragment that lists handwriting fonts in two modes, picked from a left column of
 * four titles. One mode shows fonts bundled in the app assets for a chosen style. The other shows
 * the user's own .ttf/.otf files, which are copied into an app folder at SDPATH. selType is the
 * shared state: selecterType reads it to show either llType1, the asset list backed by searchList
 * and filtered by the search box, or llType2, the imported list backed by myTtfList. Both right
 * adapters also read selType while binding. Tapping any font stores its Typeface and name in
 * HUserInfoNew and opens CreateActivityNew. Imports go through a system file picker with request
 * code 1999; imports, renames and deletes all end by rescanning the folder through getMyTtf.
 */
package com.welvobex.handwriting.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.config.HUserInfoNew;
import com.welvobex.handwriting.dialog.DaoruTipDialog;
import com.welvobex.handwriting.dialog.DeleteDialog;
import com.welvobex.handwriting.dialog.RenameDialog;
import com.welvobex.handwriting.model.HomeTtfBean;
import com.welvobex.handwriting.model.LoginBean;
import com.welvobex.handwriting.model.QuickLoginBean;
import com.welvobex.handwriting.model.XResult;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.request.AuthApi;
import com.welvobex.handwriting.request.XCallback;
import com.welvobex.handwriting.ui.CreateActivityNew;
import com.welvobex.handwriting.ui.LoginActivity;
import com.welvobex.handwriting.ui.VipActivity;
import com.welvobex.handwriting.utils.DateTimeUtils;
import com.welvobex.handwriting.utils.MyFileUtils;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.TextUtils;
import com.welvobex.handwriting.utils.shanyan.ConfigUtils;

import frameworks.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class HomeFragmentNew extends Fragment {

    /**
     * Used as the log tag in the login callbacks and in onActivityResult.
     */
    public final static String TAG = HomeFragmentNew.class.getSimpleName();
    @BindView(R.id.left_recyclerview)
    RecyclerView leftRecyclerview;
    @BindView(R.id.right_recyclerview_one)
    RecyclerView rightRecyclerviewOne;
    @BindView(R.id.right_recyclerview_two)
    RecyclerView rightRecyclerviewTwo;
    @BindView(R.id.rl_rv)
    RelativeLayout rlRv;
    @BindView(R.id.img_cha)
    ImageView imgCha;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.ll_daoru)
    LinearLayout llDaoru;
    @BindView(R.id.ll_type1)
    LinearLayout llType1;
    @BindView(R.id.ll_type2)
    LinearLayout llType2;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.img_buzhou1)
    ImageView imgBuzhou1;
    @BindView(R.id.img_buzhou2)
    ImageView imgBuzhou2;
    @BindView(R.id.img_buzhou3)
    ImageView imgBuzhou3;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * A ScrollView despite its name; it is shown in place of rlRv when the "我的字体" category has no
     * imported fonts.
     */
    @BindView(R.id.ll_empty)
    ScrollView llEmpty;
    /**
     * Shown only when the stored IS_VIP flag is false; onActivityCreated and setUserVisibleHint
     * both apply this rule.
     */
    @BindView(R.id.img_open_vip)
    ImageView imgOpenVip;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private RightTwoAdapter rightTwoAdapter;
    private Gson gson = new Gson();
    /**
     * Must equal one of the typeList strings exactly, because selecterType, LeftAdapter and
     * RightAdapter all compare it with equals. Starting at "楷体" makes the asset list, not the
     * imported list, appear first.
     */
    private String selType = "楷体";
    //左侧标题列表
    private ArrayList<String> typeList = new ArrayList<>();
    //首页字体列表
    private ArrayList<HomeTtfBean> homeList = new ArrayList<>();
    //我的字体列表
    private ArrayList<HomeTtfBean> myTtfList = new ArrayList<>();
    /**
     * Backing list of rightAdapter, so it is what the asset list actually shows: either all of
     * homeList or the subset matching the last search. The adapters keep references to these
     * lists, so they are cleared and refilled in place rather than reassigned.
     */
    private ArrayList<HomeTtfBean> searchList = new ArrayList<>();
    /**
     * Folder for imported fonts under the app's external files dir. It stays empty until
     * onActivityCreated sets it, so getMyTtf and onActivityResult rely on that having run.
     */
    private String SDPATH = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // ButterKnife fills the @BindView fields from the inflated layout; those views are null
        // before this call.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // SDPATH must be set before getMyTtf scans it on the next lines.
        SDPATH = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "fonts";
        // Order matters: initAdapter creates the adapters that getMyTtf and selecterType notify,
        // so calling either of them first would reach null adapters. getMyTtf already ends with
        // selecterType, so the later call repeats the same layout for the current selType.
        initAdapter();
        getMyTtf();
        selecterType();
        initClick();
        boolean vip = SPUtils.getInstance().getBoolean("IS_VIP", false);
        imgOpenVip.setVisibility(vip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initClick() {
        llDaoru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at once only when the stored DAORU_DATE equals today's date
                // from DateTimeUtils. On any other day, or when nothing is stored, DaoruTipDialog
                // is shown first and the picker opens from its daoru callback. Both paths use
                // request code 1999, which onActivityResult checks.
                if (DateTimeUtils.getNowDate().equals(SPUtils.getInstance().getString("DAORU_DATE"))) {
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1999);
                } else {
                    DaoruTipDialog daoruTipDialog = new DaoruTipDialog(getContext(), new DaoruTipDialog.DaoruTipInterfaces() {
                        @Override
                        public void daoru() {
                            Intent intent = new Intent();
                            intent.setType("*/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, 1999);
                        }
                    });
                    daoruTipDialog.show();
                }


            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //"EditorInfo.IME_ACTION_SEARCH",是右下角按钮显示搜索，
                //根据 actionId 来确定当前按下键的意图
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box shows a toast and falls through to return false, so the search
                    // action is not consumed.
                    if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                        hideKeyboard(getActivity(), v);
                        searchList.clear();
                        // Matching is a case-sensitive substring test over homeList only, that is,
                        // over the fonts of the current style. For example, with "行书" selected,
                        // typing "田" keeps only 田英章行书.
                        for (int i = 0; i < homeList.size(); i++) {
                            HomeTtfBean homeTtfBean = homeList.get(i);
                            if (homeTtfBean.getName().contains(edtSearch.getText().toString())) {
                                searchList.add(homeTtfBean);
                            }
                        }
                        rightAdapter.notifyDataSetChanged();
                        // Returning true consumes the search action.
                        return true;
                    } else {
                        Toast.makeText(getContext(), "还未输入内容", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    imgCha.setVisibility(View.VISIBLE);
                } else {
                    imgCha.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also fires the TextWatcher, which hides imgCha. searchList is
                // refilled with the full homeList, which undoes any filter.
                edtSearch.setText("");
                searchList.clear();
                searchList.addAll(homeList);
                rightAdapter.notifyDataSetChanged();
            }
        });
        imgOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VipActivity.class));
            }
        });
    }

    /**
     * 初始化一键登录界面
     */
    private void initLogin() {
        // The theme config is set before openLoginAuth so the auth page uses it. Any open status
        // other than 1000 falls back to LoginActivity. A login code of 1000 parses the result JSON
        // into QuickLoginBean and passes its token to getquicklogin; any other code closes the
        // auth page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getContext()));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int status, String msg) {
                Log.e(TAG, "getOpenLoginAuthStatus: " + status + ":" + msg);
                if (1000 != status) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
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

    private void getquicklogin(String token) {
        // The base params from ApiHelper gain a "token" field and are sent as a UTF-8 JSON body.
        // enqueue runs the call asynchronously, so the callbacks fire later.
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("token", token);
        ApiManager.getInstance().create(AuthApi.class).quickLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult data) {
                LoginBean loginBean = data.convertObj(LoginBean.class);
                // The + "" turns each value into a string before it is stored, so a numeric id 42
                // is saved as "42" and a null becomes "null".
                SPUtils.getInstance().put("ACCOUNT_ID", loginBean.getAccountId() + "");
                SPUtils.getInstance().put("USER_TOKEN", loginBean.getToken() + "");
            }

            @Override
            public void onLoadError(String msg) {
                // msg + "" yields the text "null" when msg is null.
                Toast.makeText(getContext(), msg + "", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 获取存储的字体
     */
    private void getMyTtf() {
        File fontDir = new File(SDPATH);
        // listFiles returns null when the folder does not exist yet, as before the first import.
        // In that case myTtfList and its adapter are left as they were, but selecterType still
        // runs.
        File[] files = fontDir.listFiles();
        if (files != null) {
            // The list is rebuilt from disk each time, which is how imports, renames and deletes
            // become visible.
            myTtfList.clear();
            for (int i = 0; i < files.length; i++) {
                File fontFile = files[i];
                if (fontFile.exists()) {
                    String fileName = fontFile.getName();
                    // A name with no dot is skipped, even one named "ttf" or "otf". For "a.TTF"
                    // this yields "ttf".
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                    if (fileName.contains(".") && ("ttf".equals(extension) || "otf".equals(extension))) {
                        // Each typeface is loaded now. A file "Pen.OTF" passes the check, is
                        // listed as "Pen" and keeps its full path for rename and delete.
                        Typeface typeface = Typeface.createFromFile(fontFile);
                        String fontName = fileName.substring(0, fileName.lastIndexOf("."));
                        myTtfList.add(new HomeTtfBean(fontName, typeface, fontFile.getPath()));
                    }
                }
            }
            rightTwoAdapter.notifyDataSetChanged();
        }
        // Keeps the "我的字体" empty-state view in step with the list just rescanned.
        selecterType();
    }

    private void initAdapter() {
        // The order here is the order of the left column, and the strings also serve as the keys
        // that selecterType matches.
        typeList.add("我的字体");
        typeList.add("楷体");
        typeList.add("行楷");
        typeList.add("行书");
        leftAdapter = new LeftAdapter(typeList);
        leftRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerview.setAdapter(leftAdapter);

        // rightAdapter gets searchList, not homeList, so filtering is done by editing searchList
        // in place.
        rightAdapter = new RightAdapter(searchList);
        rightRecyclerviewOne.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerviewOne.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen font reaches CreateActivityNew through the HUserInfoNew singleton
                // rather than Intent extras, so it must be set before startActivity. position
                // indexes searchList, the list the adapter displays.
                HUserInfoNew.getInstance().setCurrentFont(searchList.get(position).getTypeface()).setCurrentFontName(searchList.get(position).getName() + "");
                startActivity(new Intent(getContext(), CreateActivityNew.class));
            }
        });

        rightTwoAdapter = new RightTwoAdapter(myTtfList);
        rightTwoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // position is captured at the long click; the rename callback later uses it to
                // find the file in myTtfList.
                RenameDialog renameDialog = new RenameDialog(getContext(), new RenameDialog.RenameInterfaces() {
                    @Override
                    public void rename(String newName) {
                        // A non-null result from FixFileName is treated as success and triggers a
                        // rescan; otherwise the list stays as it is.
                        if (MyFileUtils.FixFileName(myTtfList.get(position).getFilepath(), newName) != null) {
                            getMyTtf();
                        }
                    }
                });
                renameDialog.show();

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        rightTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same hand-off as the asset list, here indexing myTtfList.
                HUserInfoNew.getInstance().setCurrentFont(myTtfList.get(position).getTypeface()).setCurrentFontName(myTtfList.get(position).getName() + "");
                startActivity(new Intent(getContext(), CreateActivityNew.class));
            }
        });
        rightRecyclerviewTwo.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerviewTwo.setAdapter(rightTwoAdapter);
    }

    private void selecterType() {
        // "我的字体" shows the imported-font block; rlRv or llEmpty is chosen by whether myTtfList has
        // entries.
        if ("我的字体".equals(selType)) {
            llType2.setVisibility(View.VISIBLE);
            llType1.setVisibility(View.GONE);
            if (myTtfList.size() > 0) {
                rlRv.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
                rlRv.setVisibility(View.GONE);
            }
        } else {
            llType1.setVisibility(View.VISIBLE);
            llType2.setVisibility(View.GONE);
            // On every switch to a style, homeList is rebuilt from assets with two fonts, and each
            // asset path is stored as the bean's file path. searchList is then reset to the full
            // list, which drops any earlier search filter.
            homeList.clear();
            searchList.clear();
            if ("行书".equals(selType)) {
                homeList.add(new HomeTtfBean("田英章行书", Typeface.createFromAsset(getContext().getAssets(), "fonts/TianYingZhangXingShu.ttf"), "fonts/TianYingZhangXingShu.ttf"));
                homeList.add(new HomeTtfBean("司马彦行书", Typeface.createFromAsset(getContext().getAssets(), "fonts/司马彦行书.ttf"), "fonts/司马彦行书.ttf"));
            } else if ("行楷".equals(selType)) {
                homeList.add(new HomeTtfBean("荆霄鹏行楷", Typeface.createFromAsset(getContext().getAssets(), "fonts/荆霄鹏行楷.ttf"), "fonts/荆霄鹏行楷.ttf"));
                homeList.add(new HomeTtfBean("吴玉生行楷", Typeface.createFromAsset(getContext().getAssets(), "fonts/吴玉生.ttf"), "fonts/吴玉生.ttf"));
            } else if ("楷体".equals(selType)) {
                homeList.add(new HomeTtfBean("荆霄鹏楷书", Typeface.createFromAsset(getContext().getAssets(), "fonts/荆霄鹏楷书.ttf"), "fonts/荆霄鹏楷书.ttf"));
                homeList.add(new HomeTtfBean("田英章楷书", Typeface.createFromAsset(getContext().getAssets(), "fonts/TianYingZhangK.ttf"), "fonts/TianYingZhangK.ttf"));
            }
            searchList.addAll(homeList);
            rightAdapter.notifyDataSetChanged();
        }
    }

    private class LeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public LeftAdapter(List<String> data) {
            super(R.layout.item_home_left_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The selected row gets the home_click_bg background and white 16sp text. Other rows
            // get a white background and type_click_tv 14sp text. img_bg and view1 are toggled
            // opposite ways between the two states.
            RelativeLayout llAll = helper.getView(R.id.ll_all);
            TextView tvZiti = helper.getView(R.id.tv_ziti);
            tvZiti.setText(item + "");
            if (item.equals(selType)) {
                llAll.setBackgroundColor(getResources().getColor(R.color.home_click_bg));
                helper.setGone(R.id.img_bg, true);
                tvZiti.setTextColor(getResources().getColor(R.color.white));
                tvZiti.setTextSize(16);
                helper.setGone(R.id.view1, false);
            } else {
                llAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvZiti.setTextColor(getResources().getColor(R.color.type_click_tv));
                helper.setGone(R.id.img_bg, false);
                tvZiti.setTextSize(14);
                helper.setGone(R.id.view1, true);
            }
            // A new listener is attached on each bind and captures that row's item. Tapping the
            // already-selected title does nothing. Otherwise selType changes, the right side is
            // rebuilt, and the whole left list is redrawn so the old and new rows both restyle.
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.equals(selType)) {
                        selType = item;
                        selecterType();
                        leftAdapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    private class RightAdapter extends BaseQuickAdapter<HomeTtfBean, BaseViewHolder> {
        public RightAdapter(List<HomeTtfBean> data) {
            super(R.layout.item_right_font_one, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeTtfBean item) {
            TextView textView = helper.getView(R.id.tv_font);
            textView.setText(item.getName());
            textView.setTypeface(item.getTypeface());
            // The background is picked from selType, not from the item, so every row shares one
            // drawable. No branch matches "我的字体", but this list is hidden in that mode.
            if ("行书".equals(selType)) {
                helper.setImageResource(R.id.img_font, R.drawable.font_bg3);
            } else if ("行楷".equals(selType)) {
                helper.setImageResource(R.id.img_font, R.drawable.font_bg2);
            } else if ("楷体".equals(selType)) {
                helper.setImageResource(R.id.img_font, R.drawable.font_bg1);
            }
        }
    }

    private class RightTwoAdapter extends BaseQuickAdapter<HomeTtfBean, BaseViewHolder> {
        public RightTwoAdapter(List<HomeTtfBean> data) {
            super(R.layout.item_right_font_two, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeTtfBean item) {
            TextView textView = helper.getView(R.id.tv_font);
            textView.setText(item.getName());
            textView.setTypeface(item.getTypeface());
            // The delete listener is set again on each bind, so it always captures the item
            // currently shown in that row.
            helper.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog deleteDialog = new DeleteDialog(getContext(), new DeleteDialog.DeleteInterfaces() {
                        @Override
                        public void delFont() {
                            // The boolean from deleteSingleFile chooses the toast. On success
                            // getMyTtf rescans, so the row disappears and the empty state may
                            // appear. mContext is the adapter's own context.
                            if (MyFileUtils.deleteSingleFile(item.getFilepath())) {
                                getMyTtf();
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    deleteDialog.show();

                }
            });


        }
    }

    public static void hideKeyboard(Activity activity, View v) {
        // Does nothing when either argument is null; otherwise hides the soft keyboard tied to the
        // view's window token.
        if (activity != null && v != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * resultCode数据说明：
     * RESULT_OK    = -1;操作成功
     * RESULT_FIRST_USER    =  1;开始用户操作
     * RESULT_CANCELED    = 0;操作取消
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result for request code 1999 is handled, and only when the user picked
        // something: RESULT_OK plus non-null data and URI. A cancel is ignored silently.
        if (requestCode == 1999) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // FileUtils.getFile turns the picked URI into a File. Any exception
                            // from here to the end of the block, including one from a null result,
                            // ends in the generic read-failure toast.
                            File pickedFile = FileUtils.getFile(getContext(), uri);
                            String fileName = pickedFile.getName();
                            String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                            Log.e(TAG, "onActivityResult: " + extension);
                            // Uses the same extension rule as getMyTtf, so only files that a
                            // rescan would list get copied.
                            if (fileName.contains(".") && ("ttf".equals(extension) || "otf".equals(extension))) {
                                File fontDir = new File(SDPATH);
                                // The folder is created on the first import, when it does not
                                // exist yet.
                                if (!fontDir.exists()) {
                                    try {
                                        //按照指定的路径创建文件夹
                                        fontDir.mkdirs();
                                    } catch (Exception e) {
                                        Log.e("asd", "onActivityResult: " + e.toString());
                                    }
                                }


                                File targetFile = new File(fontDir.getPath() + File.separator + fileName);
                                // Existing files are never overwritten. Importing "Hand.ttf" a
                                // second time shows this toast, and the source file has to be
                                // renamed first.
                                if (targetFile.exists()) {
                                    Toast.makeText(getContext(), "文件已存在，请修改文件名", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A successful copy rescans the folder so the new font
                                    // appears; a failed copy only shows a toast.
                                    boolean copied = MyFileUtils.copyFile(pickedFile.getPath(), fontDir.getPath() + File.separator + fileName);
                                    Log.e(TAG, "onActivityResult: " + copied);

                                    if (copied) {
                                        getMyTtf();
                                    } else {
                                        Toast.makeText(getContext(), "无法读取文件，请将字体移动至其他文件夹再尝试", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                Toast.makeText(getContext(), "不支持的文件格式，请选择ttf或otf格式字体", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "读取文件失败,请检查文件是否可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView has bound the views, which is why imgOpenVip is
        // checked for null. Each time the fragment is marked visible, IS_VIP is read again, so a
        // change stored elsewhere updates the VIP button.
        if (getUserVisibleHint() && imgOpenVip != null) {
            boolean vip = SPUtils.getInstance().getBoolean("IS_VIP", false);
            imgOpenVip.setVisibility(vip ? View.GONE : View.VISIBLE);
        }
    }
}
