/*
 * Shows a bottom popup where the user picks a colour style for the characters from a horizontal
 * list of swatches and sets a value with a seek bar. The constructor inflates the layout, which
 * runs onViewCreated to find the views, build the eight-entry list and wire the listeners; only
 * after that does it set the starting style and progress. Each swatch tap and each seek bar change
 * reports the current style and progress through FontStyleInterfaces. The confirm button sends
 * users without VIP to VipActivity when a style other than 黑色系 is chosen, then closes the popup.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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

//砚字风格
public class FontStylePopup extends BasePopupWindow {

    private TextView tvRight;
    private RecyclerView recyclerView;
    private FontStyleAdapter fontStyleAdapter;
    /**
     * Replaced by the constructor's type argument once the views exist; the adapter compares this
     * value with each item's type to mark the selection.
     */
    private String selType="田字格";
    private FontStyleInterfaces fontStyleInterfaces;
    private SeekBar seekBar;
    private TextView tvSeekProgress;
    /**
     * Read once in onViewCreated, so a VIP change while the popup is open is not reflected.
     */
    boolean isVip;

    /**
     * Pass a type that is not null, because convert() calls selType.equals. The views and adapter
     * already exist here, since setContentView has run onViewCreated.
     */
    public FontStylePopup(Context context, String type,int pro, FontStyleInterfaces fontStyleInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        // This has to follow setContentView because onViewCreated builds the adapter; the
        // notifyDataSetChanged below rebinds rows against the new value.
        selType=type;
        this.fontStyleInterfaces=fontStyleInterfaces;
        // SeekBar fires onProgressChanged only when the value differs from the current one, so
        // fontStyleInterfaces must already be set here or that callback would hit a null field.
        seekBar.setProgress(pro);
        fontStyleAdapter.notifyDataSetChanged();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_change_font_style);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        tvRight = contentView.findViewById(R.id.tv_right);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        seekBar=contentView.findViewById(R.id.seekbar);
        tvSeekProgress=contentView.findViewById(R.id.tv_seek_progress);
        isVip=SPUtils.getInstance().getBoolean("IS_VIP",false);
        // List order is the display order; only 黑色系 is flagged as free (last argument false).
        list=new ArrayList<>();
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_black,"黑色系","黑色系",false));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_red,"红色系","红色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_cyan,"青色系","青色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_yellow,"黄色系","黄色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_green,"绿色系","绿色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_blue,"蓝色系","蓝色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_purple,"紫色系","紫色系",true));
        list.add(new CopybookTypeBean(R.drawable.shape_font_style_brown,"棕色系","棕色系",true));
        fontStyleAdapter=new FontStyleAdapter(list);
        // Lays the swatches out in one horizontally scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(fontStyleAdapter);
        fontStyleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is rebound so the label gravity moves from the old selection to the
                // new one, then the choice is reported at once, before any VIP check.
                selType=list.get(position).getType();
                fontStyleAdapter.notifyDataSetChanged();
                fontStyleInterfaces.changeFontStyle(selType,seekBar.getProgress());
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP gate runs only on confirm: a paid style chosen without VIP opens
                // VipActivity, and the popup closes either way.
                if (!"黑色系".equals(selType) && !isVip){
                    getContext().startActivity(new Intent(getContext(),VipActivity.class));
                }
                dismiss();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSeekProgress.setText(i+"");
                // Fires for user drags and for programmatic changes, reporting the current style
                // with the new value.
                fontStyleInterfaces.changeFontStyle(selType,seekBar.getProgress());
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
        // Slides the content vertically over 500 ms: with a height of 400 px, showing moves it
        // from 300 px down to 0 and dismissing moves it from 0 to 300 px.
        ObjectAnimator oa = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y,
                show ? getHeight() * 0.75f : 0, show ? 0 : getHeight() * 0.75f);
        oa.setDuration(500);
        return oa;
    }
    private  class  FontStyleAdapter extends  BaseQuickAdapter<CopybookTypeBean, BaseViewHolder> {
        public FontStyleAdapter(List<CopybookTypeBean> data) {
            super(R.layout.item_font_style_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CopybookTypeBean item) {
           helper.setBackgroundRes(R.id.rl_all,item.getIcon());
            TextView textView=helper.getView(R.id.tv_font);
            textView.setText(""+item.getName());
           // VIP users never see the badge; for other users its visibility follows the item's own
           // flag.
           if (isVip){
               helper.setGone(R.id.img_vip,false);
           }else {
               helper.setGone(R.id.img_vip,item.isVip());
           }
            // The cast requires the label's parent in item_font_style_layout to be a FrameLayout;
            // otherwise it throws ClassCastException.
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) textView.getLayoutParams();

           // The selected style raises its label to the middle of the swatch
           if (selType.equals(item.getType())){
               layoutParams.gravity=Gravity.CENTER_VERTICAL;
           }else {
               layoutParams.gravity=Gravity.BOTTOM;
           }
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Filled in onViewCreated; the click listener reads the tapped entry from here by position.
     */
    private ArrayList<CopybookTypeBean> list;
    /**
     * Receives the selected style type and the current seek bar progress on each change.
     */
    public interface FontStyleInterfaces{
        void changeFontStyle(String fontStyle,int pro);
    }
}
