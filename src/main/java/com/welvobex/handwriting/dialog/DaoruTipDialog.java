/*
 * Asks for confirmation before an import, with a checkbox that, when ticked, saves today's date
 * under DAORU_DATE in SPUtils before the caller's daoru() runs. Views are bound in onCreate, which
 * Dialog runs when it is first created or shown, so the view fields are null before then. Cancel
 * only dismisses.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvobex.handwriting.R;
import com.welvobex.handwriting.utils.DateTimeUtils;
import com.welvobex.handwriting.utils.SPUtils;

public class DaoruTipDialog extends Dialog {
    DaoruTipInterfaces daoruTipInterfaces;
    private TextView tvcancle;
    private CheckBox checkbox;
    private TextView tvRight;
    private TextView tv1;

    public DaoruTipDialog(Context context, DaoruTipInterfaces daoruTipInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.daoruTipInterfaces = daoruTipInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daoru_tip);
        checkbox = findViewById(R.id.checkbox);
        tv1 = findViewById(R.id.tv_1);
        tvcancle = findViewById(R.id.tv_cancle);
        tvRight = findViewById(R.id.tv_right);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tv_1 label toggles the checkbox as well, so the label behaves as
                // part of it.
                checkbox.setChecked(!checkbox.isChecked());
            }
        });

        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is written only when the box is ticked; an unticked confirm leaves any
                // earlier DAORU_DATE in place, and the import callback runs either way.
                if (checkbox.isChecked()){
                    SPUtils.getInstance().put("DAORU_DATE", "" + DateTimeUtils.getNowDate());
                }
                daoruTipInterfaces.daoru();
                dismiss();
            }
        });
    }

    public interface DaoruTipInterfaces {
        void daoru();
    }
}
