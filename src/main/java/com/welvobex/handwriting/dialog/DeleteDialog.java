/*
 * Asks the user to confirm a delete: tv_del calls DeleteInterfaces.delFont() and then dismisses,
 * while tv_cancle only dismisses. Views and listeners are set up in onCreate under the
 * CustomProgressDialog style given in the constructor.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvobex.handwriting.R;

public class DeleteDialog extends Dialog {
    private DeleteInterfaces deleteInterfaces;
    private TextView tvDelete;
    private TextView tvCancle;

    public DeleteDialog(Context context, DeleteInterfaces deleteInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.deleteInterfaces = deleteInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        tvDelete = findViewById(R.id.tv_del);
        tvCancle = findViewById(R.id.tv_cancle);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; the caller's delFont decides what happens, and it runs
                // before the dialog closes.
                deleteInterfaces.delFont();
                dismiss();
            }
        });
    }

    public interface DeleteInterfaces {
        void delFont();
    }
}
