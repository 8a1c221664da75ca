package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

public final class M2MBeaconMonitorDependencies_MembersInjector {
    /**
     * Set the fields directly; M2MBeaconMonitorDependencies must expose them to this package.
     */
    public static void injectAnalyticsManager(M2MBeaconMonitorDependencies instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAbTestsConfigManager(M2MBeaconMonitorDependencies instance, AbTestsConfigManager abTestsConfigManager) {
        instance.abTestsConfigManager = abTestsConfigManager;
    }
}
