/*
 * Fills MyFragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each of sixteen views in source by id and stores it in the matching field of target.
 * unbind nulls those same sixteen fields and drops target, so the binding can be cleared only
 * once.
 */
package com.welvobex.handwriting.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

/**
 * Binds each annotated view field of MyFragment to its view in the inflated layout (written by hand,
 * as ButterKnife's processor would), and clears the fields again on unbind.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind; null afterwards means the fields are
   * already cleared.
   */
  private MyFragment target;

  /**
   * ButterKnife's findRequiredViewAsType fails with an exception that names the field when the id
   * is absent from source or the view is not of the given class, so a layout change surfaces here.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.rlvTools = Utils.findRequiredViewAsType(source, R.id.rlv_tools, "field 'rlvTools'", RecyclerView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlvMoreServer = Utils.findRequiredViewAsType(source, R.id.rlv_more_server, "field 'rlvMoreServer'", RecyclerView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    target.tvGengduo = Utils.findRequiredViewAsType(source, R.id.tv_gengduo, "field 'tvGengduo'", TextView.class);
    target.llChangyong = Utils.findRequiredViewAsType(source, R.id.ll_changyong, "field 'llChangyong'", LinearLayout.class);
    target.tvChangyong = Utils.findRequiredViewAsType(source, R.id.tv_changyong, "field 'tvChangyong'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.llMoreService = Utils.findRequiredViewAsType(source, R.id.llMoreService, "field 'llMoreService'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind, or one after the target was cleared, ends here rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    // Nulling each view lets the destroyed layout be released while the fragment object lives on;
    // a field added to the constructor needs a matching line here.
    target.rlvTools = null;
    target.imgHead = null;
    target.tvName = null;
    target.rlvMoreServer = null;
    target.rlTop = null;
    target.scrollView = null;
    target.tvTime = null;
    target.imgVip = null;
    target.tvOpenVip = null;
    target.tvGengduo = null;
    target.llChangyong = null;
    target.tvChangyong = null;
    target.tvLogin = null;
    target.rlUser = null;
    target.llVip = null;
    target.llMoreService = null;
  }
}
