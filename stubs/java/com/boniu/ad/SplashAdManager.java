// Stand-in for the splash-ad SDK com.boniu.ad (not available here): there is no ad network, so
// ShowSplashAd shows no ad and tells the caller at once that the ad flow has ended.
package com.boniu.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAdManager {

    /** Callbacks of the splash ad: the flow ended (shown or not), it failed, an ad is on screen. */
    public interface IStartNext {
        void startNext(String type);

        void onerror(String errorMsg);

        void onAdShow();
    }

    /** Shows no ad: reports through {@code next} that the ad flow ended, with type "none". */
    public void ShowSplashAd(Activity activity, ViewGroup container, IStartNext next, String adId) {
        next.startNext("none");
    }
}
