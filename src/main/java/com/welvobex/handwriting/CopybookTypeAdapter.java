package com.welvobex.handwriting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvobex.handwriting.model.CopybookTypeBean;

import java.util.List;

/**
 * The copybook screens' bottom tool bar: icon and name of each tool, with the VIP mark on VIP-only
 * tools while the user has no VIP.
 */
public class CopybookTypeAdapter extends BaseQuickAdapter<CopybookTypeBean, BaseViewHolder> {
    private boolean isVip;

    public CopybookTypeAdapter(List<CopybookTypeBean> data) {
        super(R.layout.item_grid_style_layout, data);
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    @Override
    protected void convert(BaseViewHolder helper, CopybookTypeBean item) {
        helper.setImageResource(R.id.img_icon, item.getIcon());
        helper.setText(R.id.tv_name, item.getName());
        helper.setGone(R.id.img_vip, item.isVip() && !isVip);
    }
}
