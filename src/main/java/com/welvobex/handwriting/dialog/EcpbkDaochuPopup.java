/*
 * Offers two export choices in a bottom popup and passes the chosen one to EcpbkInterfaces as a
 * string code, "1" for ll_save_img and "2" for ll_save_pdf, then dismisses. tv_right dismisses
 * without a callback. Listeners are attached in onViewCreated during setContentView, before the
 * constructor stores ecpbkInterfaces, which is read only when a row is tapped. Show and dismiss
 * use a vertical slide.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.welvobex.handwriting.R;

import razerdp.basepopup.BasePopupWindow;

public class EcpbkDaochuPopup extends BasePopupWindow {
    private EcpbkInterfaces ecpbkInterfaces;

    public EcpbkDaochuPopup(Context context, EcpbkInterfaces ecpbkInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        this.ecpbkInterfaces = ecpbkInterfaces;
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ecpbk_daochu);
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
                ecpbkInterfaces.ecpbk("1");
                dismiss();
            }
        });
        view.findViewById(R.id.ll_save_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ecpbkInterfaces.ecpbk("2");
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
     * Offset is 0.75 × getHeight(): showing slides from it to 0 and dismissing from 0 to it, over
     * 500 ms, so a height of 200 gives 150 to 0.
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
     * type is "1" or "2", the only codes this popup sends.
     */
    public interface EcpbkInterfaces {
        void ecpbk(String type);
    }
}
