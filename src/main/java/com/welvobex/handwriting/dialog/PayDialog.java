/*
 * Confirmation dialog that shows a price on its pay button and reports the payment choice through
 * PayInterfaces. The close icon only dismisses, while tapping the pay text reports the choice and
 * then dismisses.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvobex.handwriting.R;

public class PayDialog extends Dialog {

    private PayInterfaces payInterfaces;
    private String price;
    private TextView tvPay;
    /**
     * price is shown as given, without formatting, so the caller supplies the price text.
     */
    public PayDialog(Context context, String price,PayInterfaces payInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.price=price;
        this.payInterfaces=payInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        tvPay=findViewById(R.id.tv_pey);
        // For a price of "9.9" the button reads 确认支付¥9.9元.
        tvPay.setText("确认支付¥"+price+"元");
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay method is always reported as wechat, since the dialog offers no other
                // choice.
                payInterfaces.payType("wechat");
                dismiss();
            }
        });
    }
    /**
     * 支付方式接口
     */
    public interface PayInterfaces {
        void payType(String type);
    }
}
