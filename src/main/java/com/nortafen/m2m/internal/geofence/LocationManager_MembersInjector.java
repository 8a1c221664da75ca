/*
 * Assigns the given AnalyticsManager to a LocationManager's analyticsManager field.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class LocationManager_MembersInjector {
    public static void injectAnalyticsManager(LocationManager instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
