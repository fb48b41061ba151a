/*
 * Shows short toast messages from any thread: showToast posts the work to the main looper, and
 * show keeps one shared Toast, cancelling the previous one and building a new toast on its view so
 * a fresh message replaces the old instead of queuing behind it.
 */
package com.welvobex.handwriting.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.welvobex.handwriting.MyApp;

public class ToastHelper {

    private static Toast mToast;

    private static void show(String msg) {
        Context context = MyApp.getInstance();
        // Nothing is shown if the application instance is not yet available.
        if (context == null) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            View view = mToast.getView();
            mToast.cancel();
            mToast = new Toast(context);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(String msg) {
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(msg);
            }
        });
    }
}
