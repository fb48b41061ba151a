/*
 * Looks up the close button, title and WebView by id in the given root view (the window's decor
 * view by default) and assigns them to WebXieyiActivity's fields. findRequiredViewAsType requires
 * each view to be present with the named type, and unbind clears all three fields.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class WebXieyiActivity_ViewBinding implements Unbinder {
  private WebXieyiActivity target;

  public WebXieyiActivity_ViewBinding(WebXieyiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebXieyiActivity_ViewBinding(WebXieyiActivity target, View source) {
    this.target = target;

    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebXieyiActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFinish = null;
    target.tvTitle = null;
    target.webview = null;
  }
}
