/*
 * Looks up each view field of SettingActivity by its resource id and assigns it to the activity,
 * then sets every one of those fields back to null when unbind is called. Each lookup is required,
 * so a layout missing any of these ids fails at bind time rather than leaving a null field. unbind
 * may run once per binding.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no view given, the activity window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view is not of the given type; the quoted text is used only in that message.
    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlYonghu = Utils.findRequiredViewAsType(source, R.id.rl_yonghu, "field 'rlYonghu'", RelativeLayout.class);
    target.rlYinsi = Utils.findRequiredViewAsType(source, R.id.rl_yinsi, "field 'rlYinsi'", RelativeLayout.class);
    target.rlPinfen = Utils.findRequiredViewAsType(source, R.id.rl_pinfen, "field 'rlPinfen'", RelativeLayout.class);
    target.rlHuancun = Utils.findRequiredViewAsType(source, R.id.rl_huancun, "field 'rlHuancun'", RelativeLayout.class);
    target.tvOutlogin = Utils.findRequiredViewAsType(source, R.id.tv_outlogin, "field 'tvOutlogin'", TextView.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", LinearLayout.class);
    target.rlQuanxian = Utils.findRequiredViewAsType(source, R.id.rl_quanxian, "field 'rlQuanxian'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here; a view field added to one list needs
    // the matching line in the other.
    target.imgFinish = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.rlTitle = null;
    target.tvVersion = null;
    target.rlYonghu = null;
    target.rlYinsi = null;
    target.rlPinfen = null;
    target.rlHuancun = null;
    target.tvOutlogin = null;
    target.activityLayout = null;
    target.rlQuanxian = null;
  }
}
