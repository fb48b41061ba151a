/*
 * Offers three export choices in a bottom popup and passes the chosen one to CpbkInterfaces as a
 * string code: "1" for ll_save_img, "2" for ll_save_pdf and "3" for ll_save_print. It then
 * dismisses. tv_right only dismisses, with no callback. Listeners are attached in onViewCreated,
 * which runs inside setContentView before the constructor stores cpbkInterfaces; this order works
 * because the field is read only when a row is tapped.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.welvobex.handwriting.R;

import razerdp.basepopup.BasePopupWindow;

public class CpbkDaochuPopup extends BasePopupWindow {
    private CpbkInterfaces cpbkInterfaces;

    public CpbkDaochuPopup(Context context, CpbkInterfaces cpbkInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        this.cpbkInterfaces = cpbkInterfaces;
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_cpbk_daochu);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ll_save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller acts while the popup is still
                // showing.
                cpbkInterfaces.cpbk("1");
                dismiss();
            }
        });
        view.findViewById(R.id.ll_save_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpbkInterfaces.cpbk("2");
                dismiss();
            }
        });
        view.findViewById(R.id.ll_save_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpbkInterfaces.cpbk("3");
                dismiss();
            }
        });
    }

    @Override
    protected Animator onCreateShowAnimator() {
        return createAnimator(true);
    }

    @Override
    protected Animator onCreateDismissAnimator() {
        return createAnimator(false);
    }

    /**
     * Offset is 0.75 × getHeight(): for a height of 400, showing slides from 300 to 0 and
     * dismissing from 0 to 300, over 500 ms.
     */
    private Animator createAnimator(boolean show) {
        //定义动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y,
                show ? getHeight() * 0.75f : 0,
                !show ? getHeight() * 0.75f : 0);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }

    /**
     * type is "1", "2" or "3", as sent by the three rows.
     */
    public interface CpbkInterfaces {
        void cpbk(String type);
    }
}
