/*
 * Bottom popup that lets the user pick a paper theme from a horizontal list and reports each pick
 * to the caller. The constructor inflates the layout, which runs onViewCreated to build the theme
 * list, adapter and click handlers. It then stores the initial type and refreshes the adapter so
 * that type is highlighted. Tapping an item updates selType, re-binds the list and calls
 * changePaperTheme at once. The right-hand title button then dismisses, first opening VipActivity
 * when a non-white theme is selected and the VIP flag read from SPUtils is false.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.CopybookTypeBean;
import com.welvobex.handwriting.ui.VipActivity;
import com.welvobex.handwriting.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PaperThemePopup extends BasePopupWindow {
    private PaperThemeInterfaces paperThemeInterfaces;
    /**
     * Read once in onViewCreated from the SPUtils key IS_VIP, defaulting to false; it drives both
     * the badge on each item and the check in the right-hand button.
     */
    boolean isVip;

    private TextView tvRight, tvTitle;

    private RecyclerView recyclerView;
    private ArrayList<CopybookTypeBean> list;
    private PaperThemeAdapter paperThemeAdapter;

    /**
     * Type string of the highlighted theme; it must be non-null by the time the adapter binds,
     * because convert calls selType.equals on it.
     */
    private String selType;

    public PaperThemePopup(Context context, String type, PaperThemeInterfaces paperThemeInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        this.selType = type;
        this.paperThemeInterfaces = paperThemeInterfaces;
        // This runs after setContentView, whose onViewCreated has already built paperThemeAdapter.
        paperThemeAdapter.notifyDataSetChanged();
    }


    public View onCreateContentView() {

        return createPopupById(R.layout.popup_cook_book);

    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        tvRight = contentView.findViewById(R.id.tv_right);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText("纸张主题");

        isVip = SPUtils.getInstance().getBoolean("IS_VIP", false);

        // 初始化类型数据
        list = new ArrayList<>();
        // Only the white entry is built with false as its last argument, and the right-hand button
        // treats every type other than white as needing VIP.
        list.add(new CopybookTypeBean(R.drawable.zhizhang_white, "白色", "white", false));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_brown, "浅棕色", "brown", true));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_gray, "极光灰", "gray", true));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_black, "黑色", "black", true));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_cream, "米色纸张", "cream", true));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_pale, "灰白粗纹纸张", "pale", true));
        list.add(new CopybookTypeBean(R.drawable.zhizhang_kraft, "牛皮纸", "kraft", true));

        //样式选择器
        paperThemeAdapter = new PaperThemeAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(paperThemeAdapter);

        paperThemeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection callback fires on every tap, before any VIP check, so the caller
                // receives the theme even when the button later redirects to VipActivity.
                selType = list.get(position).getType();
                // A full refresh is needed so the previously selected item loses its highlight and
                // the new one gains it.
                paperThemeAdapter.notifyDataSetChanged();
                paperThemeInterfaces.changePaperTheme(selType);
            }
        });

        tvRight.setOnClickListener(view -> {
            if (!"white".equals(selType) && !isVip) {
                getContext().startActivity(new Intent(getContext(), VipActivity.class));
            }

            // Dismisses in both branches, so opening VipActivity also closes the popup.
            dismiss();
        });
    }

    @Override
    protected Animator onCreateShowAnimator() {
        return createAnimator(true);
    }

    @Override
    protected Animator onCreateDismissAnimator() {
        return createAnimator(false);
    }
    /**
     * Slides the content vertically: showing runs from 75% of the popup height below its place up
     * to 0, and dismissing runs the reverse, each over 500 ms. For a height of 800 px the offset
     * starts at 600 px.
     */
    private Animator createAnimator(boolean expand) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                getDisplayAnimateView()
                , View.TRANSLATION_Y,
                expand ? getHeight() * 0.75f : 0,
                expand ? 0 : getHeight() * 0.75f

        );
        objectAnimator.setDuration(500);
        return objectAnimator;
    }

    /**
     * 样式适配类
     */
    public class PaperThemeAdapter extends BaseQuickAdapter<CopybookTypeBean, BaseViewHolder> {

        public PaperThemeAdapter(List<CopybookTypeBean> mdata) {
            super(R.layout.item_grid_style_layout, mdata);
        }

        @Override
        protected void convert(BaseViewHolder holder, CopybookTypeBean item) {
            ImageView img_icon = holder.getView(R.id.img_icon);
            img_icon.setBackgroundResource(item.getIcon());
            holder.setText(R.id.tv_name, item.getName() + "");

            // A VIP user sees no badge on any item; otherwise the badge follows the item's isVip
            // flag.
            if (isVip) {
                holder.setGone(R.id.img_vip, false);
            } else {
                holder.setGone(R.id.img_vip, item.isVip());
            }

            // The selected item is scrolled into view and tinted with grid_style_click, and all
            // others are reset to white, because recycled holders would otherwise keep an old
            // background.
            if (selType.equals(item.getType())) {
                recyclerView.scrollToPosition(holder.getLayoutPosition());
                holder.setBackgroundColor(R.id.ll_all, getContext().getResources().getColor(R.color.grid_style_click));
            } else {
                holder.setBackgroundColor(R.id.ll_all, getContext().getResources().getColor(R.color.white));
            }

        }
    }
    /**
     * 选择纸张主题接口
     */
    public interface PaperThemeInterfaces {
        void changePaperTheme(String type);
    }
}
