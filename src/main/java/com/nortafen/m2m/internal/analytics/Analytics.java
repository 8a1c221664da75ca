package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.M2mConstants;

/**
 * Hands the SDK's events to the analytics provider, when analytics is enabled.
 */
public class Analytics {
    public final YandexMetricaAnalyticsProvider provider;
    public final AbTestsManager abTestsManager;

    public Analytics(YandexMetricaAnalyticsProvider provider, AbTestsManager abTestsManager) {
        this.provider = provider;
        this.abTestsManager = abTestsManager;
    }

    public void logEvent(String name) {
        if (M2mConstants.analyticsEnabled) {
            provider.reportEvent(name);
        }
    }

    public void trackEvent(String name) {
        logEvent(name);
    }
}
