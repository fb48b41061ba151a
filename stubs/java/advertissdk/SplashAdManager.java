// Stand-in for the splash-ad manager of the ad SDK advertissdk (not available here): there is no
// ad network, so ShowSplashAd shows no ad and tells the caller at once that the ad flow has ended.
package advertissdk;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAdManager {

    public void ShowSplashAd(Activity activity, ViewGroup container, IStartNext next) {
        next.startNext();
    }
}
