/*
 * Shows a bottom popup for choosing the grid drawn behind each character, from eight horizontally
 * listed styles, together with a seek bar value. The constructor inflates the layout, which runs
 * onViewCreated to build the list and adapter, and then applies the starting type and progress.
 * Taps and seek bar moves report the style and progress through GridStyleInterfaces right away.
 * Confirming with any grid other than 田字格 while not VIP opens VipActivity before the popup closes.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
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

public class GridStylePopup extends BasePopupWindow {

    private TextView tvRight;
    private RecyclerView recyclerView;
    private GridStyleAdapter gridStyleAdapter;
    /**
     * Overwritten by the constructor's argument; convert compares it with each item's type to
     * highlight the selected row.
     */
    private String selType="田字格";
    private GridStyleInterfaces gridStyleInterfaces;
    private SeekBar seekBar;
    private TextView tvSeekProgress;
    /**
     * Cached once in onViewCreated from SPUtils under the key IS_VIP.
     */
    boolean isVip;

    public GridStylePopup(Context context, String type, int pro,GridStyleInterfaces gridStyleInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        // Set after setContentView, so the first binding used the default; the
        // notifyDataSetChanged below redraws the highlight for this value.
        selType=type;
        this.gridStyleInterfaces=gridStyleInterfaces;
        // Triggers the change listener only when pro differs from the current progress, so the
        // callback field must be assigned before this call.
        seekBar.setProgress(pro);
        gridStyleAdapter.notifyDataSetChanged();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_grid_style);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        tvRight = contentView.findViewById(R.id.tv_right);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        seekBar=contentView.findViewById(R.id.seekbar);
        tvSeekProgress=contentView.findViewById(R.id.tv_seek_progress);
        isVip=SPUtils.getInstance().getBoolean("IS_VIP",false);
        list=new ArrayList<>();
        // Display order follows insertion; 田字格 is the only entry whose last flag is false.
        list.add(new CopybookTypeBean(R.drawable.gride_0_1,"田字格","田字格",false));
        list.add(new CopybookTypeBean(R.drawable.gride_1_1,"米字格","米字格",true));
        list.add(new CopybookTypeBean(R.drawable.gride_2_0,"回米格-红","回米格-红",true));
        list.add(new CopybookTypeBean(R.drawable.gride_2_1,"回米格-黑","回米格-黑",true));
        list.add(new CopybookTypeBean(R.drawable.gride_3_0,"回田格","回田格",true));
        list.add(new CopybookTypeBean(R.drawable.gride_4_0,"回宫格","回宫格",true));
        list.add(new CopybookTypeBean(R.drawable.gride_5_0,"九宫格","九宫格",true));
        list.add(new CopybookTypeBean(R.drawable.gride_6_0,"方格","方格",true));

        gridStyleAdapter=new GridStyleAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(gridStyleAdapter);
        gridStyleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a row rebinds every item so only the new selection keeps the highlight
                // colour, then passes the choice on with the current progress.
                CopybookTypeBean gridStyleBean=list.get(position);
                selType=gridStyleBean.getType();
                gridStyleAdapter.notifyDataSetChanged();
                gridStyleInterfaces.changeGridStyle(selType,seekBar.getProgress());
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any grid other than 田字格 sends a non-VIP user to VipActivity; dismiss runs in
                // both branches.
                if (!"田字格".equals(selType) && !isVip){
                    getContext().startActivity(new Intent(getContext(),VipActivity.class));
                }
                dismiss();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSeekProgress.setText(i+"");
                // Reports the selected grid again on every progress change, including the one
                // caused by the constructor's setProgress.
                gridStyleInterfaces.changeGridStyle(selType,seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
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

    private Animator createAnimator(boolean show) {
        // Slides the content vertically over 500 ms: a 600 px tall popup enters from 450 px below
        // and leaves by moving down to 450 px.
        ObjectAnimator oa = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y,
                show ? getHeight() * 0.75f : 0, show ? 0 : getHeight() * 0.75f);
        oa.setDuration(500);
        return oa;
    }
    public class GridStyleAdapter extends  BaseQuickAdapter<CopybookTypeBean, BaseViewHolder> {
        public GridStyleAdapter(List<CopybookTypeBean> data) {
            super(R.layout.item_grid_style_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CopybookTypeBean item) {
            ImageView img=helper.getView(R.id.img_icon);
            img.setBackgroundResource(item.getIcon());
            // Sets the background drawable to full opacity each time a recycled holder is bound.
            img.getBackground().setAlpha(255);
           helper.setText(R.id.tv_name,""+item.getName());
           if (isVip){
               helper.setGone(R.id.img_vip,false);
           }else {
               helper.setGone(R.id.img_vip,item.isVip());
           }
           // While the selected row is bound, the list also scrolls to that row, so after the
           // constructor's rebind the starting grid is in view.
           if (selType.equals(item.getType())){
               recyclerView.scrollToPosition(helper.getLayoutPosition());
               helper.setBackgroundColor(R.id.ll_all,GridStylePopup.this.getContext().getResources().getColor(R.color.grid_style_click));
           }else {
               helper.setBackgroundColor(R.id.ll_all,GridStylePopup.this.getContext().getResources().getColor(R.color.white));
           }
        }
    }
    private ArrayList<CopybookTypeBean> list;
    public interface GridStyleInterfaces{
        void changeGridStyle(String gridStyle,int pro);
    }
}
