/*
 * Dialog built from dialog_cancellation with two buttons: tv_close only dismisses it, while
 * tv_agree runs the caller's cancelUser and then dismisses it.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.welvobex.handwriting.R;

/**
 * Confirms an account-cancellation request; agreeing hands over to CancellationInterfaces.cancelUser.
 */
public class CancellationDialog extends Dialog {

    private CancellationInterfaces cancellationInterfaces;

    public CancellationDialog(Context context, CancellationInterfaces cancellationInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.cancellationInterfaces = cancellationInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancellation);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // The callback runs first, while the dialog is still showing.
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            cancellationInterfaces.cancelUser();
            dismiss();
        });
    }

    /**
     * Supplied by the caller and invoked from the click listener on the main thread.
     */
    public interface CancellationInterfaces {
        void cancelUser();
    }
}
