/*
 * Connects HelpAndFeedbackActivity to its layout and later disconnects it. The constructor looks
 * up each view by id under source and stores the ones that have fields into the activity. It gives
 * each clickable view a debouncing listener that forwards the clicked view to onViewClicked, and
 * keeps those views here. unbind may run once: it nulls the activity's fields, then removes each
 * kept listener.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

/**
 * Binds HelpAndFeedbackActivity's view fields by id and wires its @OnClick ids to onViewClicked
 * (written by hand, as ButterKnife's processor would); unbind clears both again.
 */
public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds it null and throws.
   */
  private HelpAndFeedbackActivity target;
  /**
   * Each view that gets a listener is kept here, one per clicked id, including the two ids that
   * have no field. unbind uses them to remove the listeners.
   */
  private View viewImgFinish;
  private View viewRlNr;
  private View viewRlGn;
  private View viewRlQt;
  private View viewRlJm;
  private View viewRlCpjy;
  private View viewRlZhzx;
  private View viewRlDdwt;

  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
    // Without an explicit root, the ids are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the description in its
    // message. castView likewise throws when the view is not of the given class.
    view = Utils.findRequiredView(source, R.id.img_finish, "field 'imgFinish' and method 'onViewClicked'");
    target.imgFinish = Utils.castView(view, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    viewImgFinish = view;
    // DebouncingOnClickListener ignores a repeated click until its reset has run. Every listener
    // passes the clicked view, so onViewClicked tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have a field but no click handler are bound without keeping a reference here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_nr, "field 'rlNr' and method 'onViewClicked'");
    target.rlNr = Utils.castView(view, R.id.rl_nr, "field 'rlNr'", RelativeLayout.class);
    viewRlNr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gn, "field 'rlGn' and method 'onViewClicked'");
    target.rlGn = Utils.castView(view, R.id.rl_gn, "field 'rlGn'", RelativeLayout.class);
    viewRlGn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qt, "field 'rlQt' and method 'onViewClicked'");
    target.rlQt = Utils.castView(view, R.id.rl_qt, "field 'rlQt'", RelativeLayout.class);
    viewRlQt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jm, "field 'rlJm' and method 'onViewClicked'");
    target.rlJm = Utils.castView(view, R.id.rl_jm, "field 'rlJm'", RelativeLayout.class);
    viewRlJm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cpjy, "field 'rlCpjy' and method 'onViewClicked'");
    target.rlCpjy = Utils.castView(view, R.id.rl_cpjy, "field 'rlCpjy'", RelativeLayout.class);
    viewRlCpjy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_zhzx and rl_ddwt only get a listener; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.rl_zhzx, "method 'onViewClicked'");
    viewRlZhzx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ddwt, "method 'onViewClicked'");
    viewRlDdwt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    // Clearing target first makes any later call fail here instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields must not be read after this point.
    target.imgFinish = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.rlTitle = null;
    target.rlNr = null;
    target.rlGn = null;
    target.rlQt = null;
    target.rlJm = null;
    target.rlCpjy = null;

    // The listeners are removed from the kept views, because each one holds the activity through
    // the captured target.
    viewImgFinish.setOnClickListener(null);
    viewImgFinish = null;
    viewRlNr.setOnClickListener(null);
    viewRlNr = null;
    viewRlGn.setOnClickListener(null);
    viewRlGn = null;
    viewRlQt.setOnClickListener(null);
    viewRlQt = null;
    viewRlJm.setOnClickListener(null);
    viewRlJm = null;
    viewRlCpjy.setOnClickListener(null);
    viewRlCpjy = null;
    viewRlZhzx.setOnClickListener(null);
    viewRlZhzx = null;
    viewRlDdwt.setOnClickListener(null);
    viewRlDdwt = null;
  }
}
