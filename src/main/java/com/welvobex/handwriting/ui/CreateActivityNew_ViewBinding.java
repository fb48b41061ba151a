/*
 * Binds the ten views of CreateActivityNew by id and releases them, following ButterKnife's
 * Unbinder contract. The constructor that takes a root view fills each activity field from a
 * required lookup, including the EditText edtZitie and several ImageView action buttons. unbind()
 * nulls the same fields in the same order and drops the activity reference, so a second unbind
 * fails.
 */
package com.welvobex.handwriting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvobex.handwriting.R;

public class CreateActivityNew_ViewBinding implements Unbinder {
    private CreateActivityNew target;

    public CreateActivityNew_ViewBinding(CreateActivityNew target) {
        // Uses the decor view as the lookup root, which covers everything set as the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public CreateActivityNew_ViewBinding(CreateActivityNew target, View source) {
        this.target = target;

        // A missing id or a view of another class makes this lookup throw, with the quoted field
        // name in the message, so the layout must hold all ten ids.
        target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.actionClear = Utils.findRequiredViewAsType(source, R.id.action_clear, "field 'actionClear'", ImageView.class);
        target.actionHanzi = Utils.findRequiredViewAsType(source, R.id.action_hanzi, "field 'actionHanzi'", ImageView.class);
        target.actionPoetry = Utils.findRequiredViewAsType(source, R.id.action_poetry, "field 'actionPoetry'", ImageView.class);
        target.tvDayin = Utils.findRequiredViewAsType(source, R.id.tv_dayin, "field 'tvDayin'", TextView.class);
        target.tvDianzi = Utils.findRequiredViewAsType(source, R.id.tv_dianzi, "field 'tvDianzi'", TextView.class);
        target.edtZitie = Utils.findRequiredViewAsType(source, R.id.edt_zitie, "field 'edtZitie'", EditText.class);
        target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first is what makes a repeated unbind() hit the null check above.
        this.target = null;

        target.imgFinish = null;
        target.tvTitle = null;
        target.actionClear = null;
        target.actionHanzi = null;
        target.actionPoetry = null;
        target.tvDayin = null;
        target.tvDianzi = null;
        target.edtZitie = null;
        target.tvCreate = null;
        target.tvTips = null;
    }
}
