/*
 * Looks up each view field of SignWebViewActivity by its resource id, including the WebView, and
 * assigns it to the activity, then sets them back to null on unbind. A missing id or wrong view
 * type fails at bind time.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class SignWebViewActivity_ViewBinding implements Unbinder {
  private SignWebViewActivity target;

  public SignWebViewActivity_ViewBinding(SignWebViewActivity target) {
    // With no view given, the activity window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  public SignWebViewActivity_ViewBinding(SignWebViewActivity target, View source) {
    this.target = target;

    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activityLayout, "field 'activityLayout'", LinearLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignWebViewActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFinish = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.webView = null;
    target.activityLayout = null;
    target.imgRight = null;
  }
}
