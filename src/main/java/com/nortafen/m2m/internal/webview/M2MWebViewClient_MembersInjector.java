package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MWebViewClient_MembersInjector {
    /**
     * Sets the field directly; M2MWebViewClient must expose analyticsManager to this package.
     */
    public static void injectAnalyticsManager(M2MWebViewClient instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
