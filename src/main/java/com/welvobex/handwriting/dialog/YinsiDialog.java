/*
 * Dialog that shows the user agreement and privacy policy notice before use. The notice has two
 * tappable titles inside its text, plus agree and close buttons that report to YinsiInterfaces.
 * initView builds the spanned text, enables link handling on its TextView, and wires both buttons
 * to call back and then dismiss.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welvobex.handwriting.R;
import com.welvobex.handwriting.ui.WebXieyiActivity;

public class YinsiDialog extends Dialog {
    private YinsiInterfaces yinsiInterfaces;

    private TextView tvYinsi, tvAgree, tvClose;

    public YinsiDialog(Context context, YinsiInterfaces yinsiInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.yinsiInterfaces = yinsiInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yinsi);
        initView();
    }


    private void initView() {
        tvYinsi = findViewById(R.id.tv_yinsi);
        tvAgree = findViewById(R.id.tv_agree);
        tvClose = findViewById(R.id.tv_close);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("      您好，在您使用本应用前，请您认真阅读并了解《用户协议》和《隐私政策》。点击“同意”即表示已阅读并同意全部条款。");
        // The offsets count the six leading spaces: index 27 is the first 《 and the exclusive end
        // 33 falls just after 》, so this span covers 《用户协议》. Editing the text shifts these
        // indexes.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFE")), 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebXieyiActivity.actionStart(getContext(), "1");
            }
        }, 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Likewise, 34 to 40 covers 《隐私政策》 and skips 和 at index 33. Each title gets a colour span
        // and a clickable span over the same range; the first opens WebXieyiActivity with "1" and
        // this one with "2".
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFE")), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebXieyiActivity.actionStart(getContext(), "2");
            }
        }, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvYinsi.setMovementMethod(LinkMovementMethod.getInstance());


        tvYinsi.setText(spannableStringBuilder);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons call back before dismissing, so the caller acts while the dialog is
                // still showing.
                yinsiInterfaces.agree();
                dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yinsiInterfaces.close();
                dismiss();
            }
        });
    }

    /**
     * 隐私接口
     */
    public interface YinsiInterfaces {
        void agree();

        void close();
    }
}
