/*
 * Sets GeofencingBroadcastReceiver's injected fields by direct assignment: one method stores the
 * A/B test provider, the other the analytics manager, each taken as given with no checks.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import javax.inject.Provider;

public final class GeofencingBroadcastReceiver_MembersInjector {
    public static void injectAbTestProvider(GeofencingBroadcastReceiver instance,
                                            Provider<AbTestLocationNotifyNetTask> abTestProvider) {
        instance.abTestProvider = abTestProvider;
    }

    public static void injectAnalyticsManager(GeofencingBroadcastReceiver instance,
                                              AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
