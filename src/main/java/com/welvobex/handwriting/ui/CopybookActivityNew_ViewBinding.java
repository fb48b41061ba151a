/*
 * Binds the views of CopybookActivityNew by id and releases them again, following ButterKnife's
 * Unbinder contract. The two-argument constructor looks up six required views under a given root
 * and stores each one in the matching activity field. unbind() sets those fields to null and
 * forgets the activity, so it may run only once.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class CopybookActivityNew_ViewBinding implements Unbinder {
    private CopybookActivityNew target;

    public CopybookActivityNew_ViewBinding(CopybookActivityNew target) {
        // The window's decor view is the root, so any id in the activity's whole layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public CopybookActivityNew_ViewBinding(CopybookActivityNew target, View source) {
        this.target = target;

        // ButterKnife puts the quoted field name in its error when the id is missing or the view
        // has another type.
        target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.eLinerLayout = Utils.findRequiredViewAsType(source, R.id.e_liner_layout, "field 'eLinerLayout'", LinearLayout.class);
        target.typeRecyclerview = Utils.findRequiredViewAsType(source, R.id.type_recyclerview, "field 'typeRecyclerview'", RecyclerView.class);
        target.llDayin = Utils.findRequiredViewAsType(source, R.id.ll_dayin, "field 'llDayin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CopybookActivityNew target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgFinish = null;
        target.tvTitle = null;
        target.imgRight = null;
        target.eLinerLayout = null;
        target.typeRecyclerview = null;
        target.llDayin = null;
    }
}
