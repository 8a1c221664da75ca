package com.example.tapestri;

import android.app.Application;

/**
 * The app's start. The host's own sync core starts from its init providers (utils/AccountProvider,
 * utils/AnalyticsProvider); the SDKs built into the app are started here, as their callers would.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
