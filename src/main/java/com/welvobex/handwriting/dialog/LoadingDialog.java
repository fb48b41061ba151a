/*
 * Shows a modal loading dialog that the user cannot cancel, and can switch it to a success or
 * failure state that closes itself. show resets the view to the spinner state; dismissDialog swaps
 * the spinner for a result icon and text, then posts a message that dismisses the dialog one
 * second later.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvobex.handwriting.R;

public class LoadingDialog extends Dialog {
    private TextView textView;
    private ProgressBar progressBar;
    private ImageView mImageView;
    private static final  int LOAD_MSG=1;

    /**
     * Uses the Looper of the thread that builds the dialog, so construct it on a thread that has
     * one, usually the main thread.
     */
    private Handler mHandler=new  Handler (){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                // default falls through to LOAD_MSG, so any message dismisses the dialog.
                default:
                case LOAD_MSG:
                dismiss();
                    break;
            }
        }
    };
    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logding_dialog_layout);
        // Back presses and outside taps cannot close it; only dismiss or dismissDialog do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        textView = findViewById(R.id.logding_tv);
        progressBar = findViewById(R.id.logding_loding);
        mImageView = findViewById(R.id.logding_img);
    }

    @Override
    public void show() {
        // Views are null until the first onCreate; on later shows this undoes a result state left
        // by dismissDialog.
        if (textView!=null){
            textView.setText("加载中...");
            progressBar.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }
        super.show();
    }
    /**
     * The custom text only takes effect once the dialog has been created. Before that, the
     * layout's default text shows.
     */
    public void  show(String s){
        if (textView!=null){
            textView.setText(s);
            progressBar.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * Call only after the dialog has been created, since the views are null before onCreate. t +
     * "" shows "null" for a null message, and the dialog closes 1000 ms later.
     */
    public void  dismissDialog(boolean isSuc, String t){
        progressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        textView.setText(t+"");
        if (isSuc){
            mImageView.setImageResource(R.drawable.load_suc_icon);
        }else {
            mImageView.setImageResource(R.drawable.load_fail_icon);
        }
        mHandler.sendEmptyMessageDelayed(LOAD_MSG,1000);
    }
}
