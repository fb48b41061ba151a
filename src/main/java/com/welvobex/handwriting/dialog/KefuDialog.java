/*
 * Shows a dialog with a round-cropped logo and two contact options plus a close button. Each
 * option closes the dialog and then passes the caller a numeric code and a fixed account string
 * through DialogClick.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welvobex.handwriting.R;

public class KefuDialog extends Dialog {
    private ImageView ivImage;

    public DialogClick dialogClick;
    public KefuDialog(Context context,DialogClick dialogClick) {
        super(context, R.style.CustomProgressDialog);
        this.dialogClick=dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu);
        ivImage=findViewById(R.id.iv_image);
        // Glide loads the drawable asynchronously and applies CircleCrop so it appears as a
        // circle.
        Glide.with(getContext()).load(R.drawable.lianxi_logo).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivImage);
        findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the caller runs after it is
                // gone; code 1 stands for the ll_wx row.
                dismiss();
                dialogClick.dialogClick(1, "support_wechat_id");
            }
        });
        findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Code 2 identifies the ll_qq row to the callback.
                dialogClick.dialogClick(2, "123456789");
            }
        });
        findViewById(R.id.img_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * pos is 1 or 2 depending on the row tapped; acc is the string passed with it.
     */
    public  interface  DialogClick{
        void dialogClick(int pos,String acc);
    }
}
