package com.welvobex.handwriting;

import android.app.Application;

import com.telvovan.lib.tracker.Tracker;
import com.telvovan.lib.tracker.lifecycle.ITrackerContext;

/**
 * The application. Nothing is initialised before the user has agreed to the privacy policy:
 * SplashActivityNew calls appInit() after consent.
 */
public class MyApp extends Application implements ITrackerContext {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Starts what needs the user's consent.
     */
    public void appInit() {
        Tracker.INSTANCE.init(this, getString(R.string.base_url) + "tracker/report");
    }
}
