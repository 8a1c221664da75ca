package com.nortafen.m2m.internal.services;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class NotificationActionService_MembersInjector {
    /**
     * Sets the field directly; NotificationActionService must expose analyticsManager to this package.
     */
    public static void injectAnalyticsManager(NotificationActionService instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
