package com.welvobex.handwriting;

import android.app.Application;

/**
 * The application. Nothing is initialised before the user has agreed to the privacy policy:
 * SplashActivityNew calls appInit() after consent.
 */
public class MyApp extends Application {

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
    }
}
