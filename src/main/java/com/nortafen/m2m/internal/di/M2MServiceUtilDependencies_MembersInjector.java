package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MServiceUtilDependencies_MembersInjector {
    /**
     * Sets the field directly; M2MServiceUtilDependencies must expose analyticsManager to this package.
     */
    public static void injectAnalyticsManager(M2MServiceUtilDependencies instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
