package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector {
    /**
     * Sets the field directly; FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver must expose analyticsManager to this package.
     */
    public static void injectAnalyticsManager(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
