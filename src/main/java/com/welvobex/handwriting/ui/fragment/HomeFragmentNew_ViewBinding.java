/*
 * Connects a fragment's view fields to the views in its inflated layout and later releases them,
 * in the ButterKnife binding pattern. The constructor looks up each view by resource id under the
 * given root, checks its type and stores it in the matching field of the fragment. The unbind
 * method sets every one of those fields back to null and marks the binding as used. The
 * constructor must run first, and unbind may run only once after it.
 */
package com.welvobex.handwriting.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class HomeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; a null value marks bindings that have already been
   * cleared.
   */
  private HomeFragmentNew target;

  /**
   * Each lookup is required, so source must contain every listed id with a compatible view type;
   * otherwise the lookup throws, and its message carries the quoted field description.
   */
  public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
    this.target = target;

    target.imgOpenVip = Utils.findRequiredViewAsType(source, R.id.img_open_vip, "field 'imgOpenVip'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.leftRecyclerview = Utils.findRequiredViewAsType(source, R.id.left_recyclerview, "field 'leftRecyclerview'", RecyclerView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.rightRecyclerviewOne = Utils.findRequiredViewAsType(source, R.id.right_recyclerview_one, "field 'rightRecyclerviewOne'", RecyclerView.class);
    target.llType1 = Utils.findRequiredViewAsType(source, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
    target.rightRecyclerviewTwo = Utils.findRequiredViewAsType(source, R.id.right_recyclerview_two, "field 'rightRecyclerviewTwo'", RecyclerView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.rlRv = Utils.findRequiredViewAsType(source, R.id.rl_rv, "field 'rlRv'", RelativeLayout.class);
    // Despite its name, this field is bound as a ScrollView, so the layout element with this id
    // must be a ScrollView or a subclass of it.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", ScrollView.class);
    target.llType2 = Utils.findRequiredViewAsType(source, R.id.ll_type2, "field 'llType2'", LinearLayout.class);
    target.llDaoru = Utils.findRequiredViewAsType(source, R.id.ll_daoru, "field 'llDaoru'", LinearLayout.class);
    target.imgCha = Utils.findRequiredViewAsType(source, R.id.img_cha, "field 'imgCha'", ImageView.class);
    target.imgBuzhou1 = Utils.findRequiredViewAsType(source, R.id.img_buzhou1, "field 'imgBuzhou1'", ImageView.class);
    target.imgBuzhou2 = Utils.findRequiredViewAsType(source, R.id.img_buzhou2, "field 'imgBuzhou2'", ImageView.class);
    target.imgBuzhou3 = Utils.findRequiredViewAsType(source, R.id.img_buzhou3, "field 'imgBuzhou3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing the field first means any later call finds null and fails
    // the guard.
    HomeFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, fragment code that reads these fields gets null, so it must not touch views
    // after unbind.
    target.imgOpenVip = null;
    target.rlTop = null;
    target.leftRecyclerview = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.rightRecyclerviewOne = null;
    target.llType1 = null;
    target.rightRecyclerviewTwo = null;
    target.tv1 = null;
    target.rlRv = null;
    target.llEmpty = null;
    target.llType2 = null;
    target.llDaoru = null;
    target.imgCha = null;
    target.imgBuzhou1 = null;
    target.imgBuzhou2 = null;
    target.imgBuzhou3 = null;
  }
}
