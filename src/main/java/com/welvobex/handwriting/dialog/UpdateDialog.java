/*
 * Dialog that presents a version update from a VersionInfoVoBean: a version label, the change
 * notes, and a button that hands the link URL and market flag to AppUpdateMarketUtils.updateRight.
 * A forced update hides the close icon and relabels the button 立即更新.
 */
package com.welvobex.handwriting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.AppInfoBean;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.utils.AppUpdateMarketUtils;

public class UpdateDialog extends Dialog {
    private AppInfoBean.VersionInfoVoBean versionInfoVoBean;
    public UpdateDialog(Context context,AppInfoBean.VersionInfoVoBean versionInfoVoBean) {
        super(context, R.style.CustomProgressDialog);
        this.versionInfoVoBean=versionInfoVoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        TextView tvVersion=findViewById(R.id.tv_version);
        TextView tvContent=findViewById(R.id.tv_content);
        ImageView imgClose=findViewById(R.id.img_close);
        TextView tvAgree=findViewById(R.id.tv_agree);

        // With isForceUp true the close icon is gone, leaving the update button as the only
        // on-screen control, and that button does not dismiss.
        imgClose.setVisibility(versionInfoVoBean.isForceUp()?View.GONE:View.VISIBLE);
        tvAgree.setText(versionInfoVoBean.isForceUp() ?  "立即更新" :"更新");
         tvVersion.setText("版本号："+versionInfoVoBean.getVersion());
        tvContent.setText(versionInfoVoBean.getContent());

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Runs only on a manual close, passing the declined version to
                // ApiHelper.setShowUpgrade after the dialog is dismissed.
                ApiHelper.setShowUpgrade(versionInfoVoBean.getVersion());
            }
        });


        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after this call.
                AppUpdateMarketUtils.updateRight(getContext(), versionInfoVoBean.getLinkUrl(), versionInfoVoBean.getMarketFlag());
            }
        });
    }
}
