/*
 * Shows four copybook styles in a horizontal list inside a bottom popup, highlights the one whose
 * type code matches the selection, and reports each tap to CookBookInterfaces. onViewCreated, run
 * from setContentView in the constructor, builds the fixed list, the adapter and both click
 * handlers; the constructor then stores the initial selection and refreshes the rows. Taps update
 * the shared selType field that the adapter reads when binding. The confirm button sends non-VIP
 * users to VipActivity for non-classic styles, then dismisses.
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

public class CookBookPopup extends BasePopupWindow {
    private CookBookInterfaces cookBookInterfaces;
    private ArrayList<CopybookTypeBean> list;
    private CookBookAdapter cookBookAdapter;
    private String selType;
    private RecyclerView recyclerView;
    private TextView tvRight;
    boolean isVip;

    public CookBookPopup(Context context, String selNum, CookBookInterfaces cookBookInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        // selNum is a type code from "0" to "3", matched against CopybookTypeBean.getType() when
        // rows bind.
        this.selType = selNum;
        this.cookBookInterfaces = cookBookInterfaces;
        // Relies on onViewCreated having already run inside setContentView so the adapter exists;
        // the refresh makes rows highlight against selType, which was null during the first bind.
        cookBookAdapter.notifyDataSetChanged();

    }


    public View onCreateContentView() {
        return createPopupById(R.layout.popup_cook_book);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tvRight = view.findViewById(R.id.tv_right);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Read once when the view is built; convert and the confirm check both use this cached
        // value rather than reading SPUtils again.
        isVip = SPUtils.getInstance().getBoolean("IS_VIP", false);
        list = new ArrayList<>();
        // The type strings "0" to "3" are the codes that selType holds and that changeCookBook
        // reports.
        list.add(new CopybookTypeBean(R.drawable.zitie_type1, "经典", "0", false));
        list.add(new CopybookTypeBean(R.drawable.zitie_type2, "隔行空行",  "1",true));
        list.add(new CopybookTypeBean(R.drawable.zitie_type3, "字头-临摹",  "2",true));
        list.add(new CopybookTypeBean(R.drawable.zitie_type4, "字头-描摹",  "3",true));
        cookBookAdapter = new CookBookAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(cookBookAdapter);
        cookBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tap is reported right away, before confirmation, and all rows are redrawn so
                // only the tapped one keeps the highlight.
                selType = list.get(position).getType();
                cookBookAdapter.notifyDataSetChanged();
                cookBookInterfaces.changeCookBook(selType);

            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the classic type "0" passes for non-VIP users; every other type opens
                // VipActivity, and the popup closes in both cases.
                if (!"0".equals(selType)&&!isVip){
                    //非经典样式需跳转VIP页面
                    getContext().startActivity(new Intent(getContext(), VipActivity.class));
                }
                dismiss();
            }
        });
    }

    public interface CookBookInterfaces {
        void changeCookBook(String type);
    }


    public class CookBookAdapter extends BaseQuickAdapter<CopybookTypeBean, BaseViewHolder> {

        public CookBookAdapter(List<CopybookTypeBean> list) {
            super(R.layout.item_grid_style_layout, list);
        }

        @Override
        protected void convert(BaseViewHolder item, CopybookTypeBean s) {
            ImageView img_icon = item.getView(R.id.img_icon);
            img_icon.setBackgroundResource(s.getIcon());
            item.setText(R.id.tv_name, "" + s.getName());
            // VIP users get false for every row's img_vip, while others get each item's own
            // isVip() flag.
            if (isVip) {
                item.setGone(R.id.img_vip, false);
            } else {
                item.setGone(R.id.img_vip, s.isVip());
            }
            // Rows are recycled, so each bind must set the background either way: the matching row
            // gets grid_style_click and is scrolled into view, and the rest are reset to white.
            if (selType.equals(s.getType())) {
                recyclerView.scrollToPosition(item.getLayoutPosition());
                item.setBackgroundColor(R.id.ll_all, getContext().getResources().getColor(R.color.grid_style_click));

            } else {
                item.setBackgroundColor(R.id.ll_all, getContext().getResources().getColor(R.color.white));
            }


        }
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
     * Offset is 0.75 × getHeight(): showing slides from it to 0 and dismissing from 0 to it, over
     * 500 ms.
     */
    private Animator createAnimator(boolean show) {
        //定义动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y,
                show ? getHeight() * 0.75f : 0,
                !show ? getHeight() * 0.75f : 0);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }
}
