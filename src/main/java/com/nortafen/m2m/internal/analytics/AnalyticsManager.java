package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.data.LocalData;

/**
 * The SDK's entry to analytics: the classes that the component injects log their events here.
 */
public class AnalyticsManager {
    public final Analytics analytics;
    public final LocalData localData;

    public AnalyticsManager(Analytics analytics, LocalData localData) {
        this.analytics = analytics;
        this.localData = localData;
    }

    public void logEvent(String name) {
        analytics.logEvent(name);
    }

    public void trackEvent(String name) {
        analytics.trackEvent(name);
    }
}
