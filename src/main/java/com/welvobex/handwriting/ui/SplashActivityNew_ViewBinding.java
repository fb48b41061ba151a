/*
 * Binds SplashActivityNew's eight view fields to their layout views by id and clears them again on
 * unbind.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class SplashActivityNew_ViewBinding implements Unbinder {
  private SplashActivityNew target;

  /**
   * Uses the window's decor view as the root to search for each id.
   */
  public SplashActivityNew_ViewBinding(SplashActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or has the wrong view type, naming the field in the
   * message.
   */
  public SplashActivityNew_ViewBinding(SplashActivityNew target, View source) {
    this.target = target;

    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", RelativeLayout.class);
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splashContainer'", FrameLayout.class);
    target.appinfo = Utils.findRequiredViewAsType(source, R.id.appinfo, "field 'appinfo'", LinearLayout.class);
    target.splashMain = Utils.findRequiredViewAsType(source, R.id.splash_main, "field 'splashMain'", RelativeLayout.class);
    target.llDisanfang = Utils.findRequiredViewAsType(source, R.id.ll_disanfang, "field 'llDisanfang'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivityNew target = this.target;
    // A second unbind fails fast instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the check above.
    this.target = null;

    target.img3 = null;
    target.img2 = null;
    target.img1 = null;
    target.ll1 = null;
    target.splashContainer = null;
    target.appinfo = null;
    target.splashMain = null;
    target.llDisanfang = null;
  }
}
