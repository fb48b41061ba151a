/*
 * Dialog that collects a new name in an EditText and hands it to RenameInterfaces. A text watcher
 * shows the clear icon only while the field has text. The clear icon empties the field, which in
 * turn hides the icon through the watcher. Cancel dismisses without a callback, and the confirm
 * button passes the text on only when it is not empty.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvobex.handwriting.R;
import com.welvobex.handwriting.utils.TextUtils;

public class RenameDialog extends Dialog {
    private RenameInterfaces renameInterfaces;
    private EditText edtName;
    private ImageView imgClear;
    private TextView tvCancle, tvRight;

    public RenameDialog(Context context, RenameInterfaces renameInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.renameInterfaces = renameInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);

        edtName = findViewById(R.id.edt_name);
        imgClear = findViewById(R.id.img_clear);
        tvCancle = findViewById(R.id.tv_cancle);
        tvRight = findViewById(R.id.tv_right);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtName.setText("");
            }
        });
        // The icon's visibility is set only when the text changes, so before the first edit it
        // keeps whatever visibility the layout gives it.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the project's TextUtils, not android.text.TextUtils. On empty input a toast
                // asks for a font name and the dialog stays open so the user can retry.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    Toast.makeText(getContext(), "请输入字体名", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback runs before dismiss, with the text read again from the field.
                    renameInterfaces.rename(edtName.getText().toString());
                    dismiss();
                }

            }
        });
    }

    /**
     * 重命名接口
     */
    public interface RenameInterfaces {
        void rename(String name);
    }
}
