/*
 * Looks up each view field of PoetryActivityNew by its resource id, assigns it to the activity,
 * and sets those fields back to null on unbind. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class PoetryActivityNew_ViewBinding implements Unbinder {
  private PoetryActivityNew target;

  public PoetryActivityNew_ViewBinding(PoetryActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public PoetryActivityNew_ViewBinding(PoetryActivityNew target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the given field when the id is missing or
    // the view has a different type.
    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PoetryActivityNew target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFinish = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.rlTitle = null;
    target.recyclerView = null;
  }
}
