/*
 * Dialog built from dialog_permissions with two buttons, each of which reports the choice to the
 * caller's PermissionsInterfaces and then dismisses: tv_right calls permissionRight, and tv_close
 * calls close. The caller decides what each choice does; the dialog only passes it on.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvobex.handwriting.R;

/**
 * Explains why the app asks for storage access before the system asks for it.
 */
public class PermissionsDialog extends Dialog {
    private PermissionsInterfaces permissionsInterfaces;

    /**
     * Looked up in onCreate, so both stay null until the dialog is first created.
     */
    private TextView tvRight, tvClose;

    public PermissionsDialog(Context context, PermissionsInterfaces permissionsInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.permissionsInterfaces = permissionsInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);
        tvRight = findViewById(R.id.tv_right);
        tvClose = findViewById(R.id.tv_close);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller learns of the choice before the dialog closes.
                permissionsInterfaces.permissionRight();
                dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionsInterfaces.close();
                dismiss();
            }
        });
    }

    /**
     * 权限接口
     */
    public interface PermissionsInterfaces {
        void permissionRight();

        void close();
    }
}
