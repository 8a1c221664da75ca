package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public final class M2MWebView_MembersInjector {
    /**
     * Sets the field directly; M2MWebView must expose analyticsManager to this package.
     */
    public static void injectAnalyticsManager(M2MWebView instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
