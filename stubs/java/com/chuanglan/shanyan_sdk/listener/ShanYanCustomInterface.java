// Stand-in for the ShanYan SDK's click listener of a custom view on the auth page (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
