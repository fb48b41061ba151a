/*
 * Asks the user to confirm logging out: the close button only dismisses the dialog, while the
 * agree button calls the caller's agree callback and then dismisses it.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvobex.handwriting.R;

public class OutLoginDialog extends Dialog {

    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    private OutLoginInterfaces outLoginInterfaces;

    public OutLoginDialog(Context context, OutLoginInterfaces outLoginInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.outLoginInterfaces=outLoginInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_login);
        // Has to follow setContentView, because the binding looks the views up in the window's
        // decor view; it throws if either view is missing.
        ButterKnife.bind(this);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                outLoginInterfaces.agree();
                dismiss();
            }
        });
    }
    public interface OutLoginInterfaces{
        void agree();
    }
}
