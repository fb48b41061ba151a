/*
 * Shows a bottom popup with a seek bar that picks a font size from zero to maxFont, starting at
 * initFont. Every progress change goes to the caller's ChangeFontInterfaces, and a label mirrors
 * the current value. The views the constructor configures are bound in onViewCreated, and show and
 * dismiss use the same vertical slide animation.
 */
package com.welvobex.handwriting.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvobex.handwriting.R;

import razerdp.basepopup.BasePopupWindow;

public class ChangeFontSizePopup extends BasePopupWindow {
    private SeekBar seekBar;
    private TextView tvNum;

    public ChangeFontSizePopup(Context context, int maxFont, int initFont, ChangeFontInterfaces changeFontInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        // Runs after setContentView, which has called onViewCreated and bound tvNum and seekBar.
        tvNum.setText("当前字号:" + initFont);
        seekBar.setMax(maxFont);
        seekBar.setProgress(initFont);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic changes are reported too; because the
                // listener is attached after setProgress(initFont), the starting value is not
                // reported.
                changeFontInterfaces.changeFont(progress);
                tvNum.setText("当前字号:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_change_font);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        seekBar = view.findViewById(R.id.seekbar);
        tvNum = view.findViewById(R.id.tv_num);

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
     * Slides along Y over 500 ms between 0 and 0.75 × getHeight(): showing runs from the offset to
     * 0 and dismissing from 0 to the offset, so a height of 400 gives 300 to 0 on show.
     */
    private Animator createAnimator(boolean show) {
        //定义动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y,
                show ? getHeight() * 0.75f : 0,
                !show ? getHeight() * 0.75f : 0);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }

    public interface ChangeFontInterfaces {
        void changeFont(int fontSize);
    }
}
