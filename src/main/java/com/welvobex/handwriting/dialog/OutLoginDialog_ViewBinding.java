/*
 * Binds OutLoginDialog's two TextView fields to views from a given root and clears them again.
 * Binding throws when a required view is missing or has the wrong type; unbind nulls the fields.
 */
package com.welvobex.handwriting.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class OutLoginDialog_ViewBinding implements Unbinder {
  private OutLoginDialog target;

  public OutLoginDialog_ViewBinding(OutLoginDialog target) {
    // Defaults the root to the dialog window's decor view, which contains views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public OutLoginDialog_ViewBinding(OutLoginDialog target, View source) {
    this.target = target;

    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  public void unbind() {
    OutLoginDialog target = this.target;
    // unbind can succeed once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tvAgree = null;
  }
}
