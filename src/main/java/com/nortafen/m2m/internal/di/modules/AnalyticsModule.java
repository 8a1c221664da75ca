/*
 * Builds the analytics chain. A YandexMetricaAnalyticsProvider is made from the context,
 * LocalData, ConnectivityUtils and DebugUtils, an Analytics wraps that provider together with the
 * AbTestsManager, and an AnalyticsManager sits over Analytics and LocalData. Because Analytics
 * needs the AbTestsManager, that manager comes first, and the A/B tests that take Analytics come
 * after both.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

public class AnalyticsModule {

    public AnalyticsManager provideAnalyticsManager(Analytics analytics, LocalData localData) {
        return new AnalyticsManager(analytics, localData);
    }

    public YandexMetricaAnalyticsProvider provideYandexMetricaAnalyticsProvider(
            Context context,
            LocalData localData,
            ConnectivityUtils connectivityUtils,
            DebugUtils debugUtils) {
        return new YandexMetricaAnalyticsProvider(context, localData, connectivityUtils, debugUtils);
    }

    /**
     * This is the only link in this module from analytics to the A/B test manager.
     */
    public Analytics provideAnalytics(YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider,
                                      AbTestsManager abTestsManager) {
        return new Analytics(yandexMetricaAnalyticsProvider, abTestsManager);
    }
}
