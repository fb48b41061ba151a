// Stand-in for the status-bar helper of the splash-ad SDK com.boniu.ad (not available here); it
// does the helper's small real job on the activity's content root.
package com.boniu.ad.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    /** Sets fitsSystemWindows on the root view of the activity's content. */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }
}
