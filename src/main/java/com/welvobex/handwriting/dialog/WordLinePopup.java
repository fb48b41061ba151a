/*
 * Bottom popup with a seek bar for choosing how many characters go on a line. The constructor
 * inflates the layout, which wires the seek bar in onViewCreated, and then moves the bar to the
 * given starting number. The label tracks every progress change, while WordLineInterfaces receives
 * the value only when a drag ends.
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

public class WordLinePopup extends BasePopupWindow {
    /**
     * Holds the starting value as passed in; the live value is kept by the seek bar, not here.
     */
    private int num;
    private WordLineInterfaces wordLineInterfaces;
    private TextView tvNum;
    private SeekBar seekbar;

    public WordLinePopup(Context context,int num, WordLineInterfaces wordLineInterfaces) {
        super(context);
        setContentView(onCreateContentView());
        this.num=num;
        this.wordLineInterfaces=wordLineInterfaces;
        // This runs after setContentView, whose onViewCreated has already set seekbar; tvNum
        // is updated through the progress listener if the value changes.
        seekbar.setProgress(num);
    }

    public View onCreateContentView() {

        return createPopupById(R.layout.popup_word_line);

    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
         tvNum=contentView.findViewById(R.id.tv_num);
        seekbar=contentView.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The label shows the progress directly, so progress 12 reads 当前字数 12; the range
                // comes from the seek bar in the layout.
                tvNum.setText("当前字数 "+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting only on release means a drag from 10 to 15 sends one call with 15
                // rather than one call per step, and the constructor's setProgress sends none.
                wordLineInterfaces.changeWordLine(seekBar.getProgress());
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
     * Uses the same slide as the paper theme popup: 75% of the height to 0 on show, the reverse on
     * dismiss, 500 ms each.
     */
    private Animator createAnimator(boolean expand) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                getDisplayAnimateView()
                , View.TRANSLATION_Y,
                expand ? getHeight() * 0.75f : 0,
                expand ? 0 : getHeight() * 0.75f

        );
        objectAnimator.setDuration(500);
        return objectAnimator;
    }


    /**
     * 选择字数接口
     */
    public interface WordLineInterfaces {
        void changeWordLine(int num);
    }
}
