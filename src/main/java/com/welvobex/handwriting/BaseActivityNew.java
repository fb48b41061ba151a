/*
 * Subclasses call showLoading and hideLoading around their work and post to myHandler. onDestroy
 * closes the dialog and clears the handler, so nothing posted runs after the activity is gone.
 */
package com.welvobex.handwriting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvobex.handwriting.dialog.LoadingDialog;

/**
 * Base of the app's screens: context, a main-thread handler, the loading dialog and toasts.
 */
public class BaseActivityNew extends AppCompatActivity {

    protected Context mContext;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A finishing activity shows no dialog, though the dialog object is still created and
        // kept.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Passing null removes every pending callback and message posted to this handler.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
