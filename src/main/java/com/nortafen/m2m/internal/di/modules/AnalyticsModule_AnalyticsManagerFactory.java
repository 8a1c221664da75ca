/*
 * Supplies AnalyticsManager objects by resolving an Analytics provider and a LocalData provider
 * and passing both to AnalyticsModule.provideAnalyticsManager. Resolving Analytics can in turn
 * build the analytics provider and the A/B test manager.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsManagerFactory implements Provider<AnalyticsManager> {
  public final AnalyticsModule module;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<LocalData> dataProvider;

  public AnalyticsModule_AnalyticsManagerFactory(
      AnalyticsModule module,
      Provider<Analytics> analyticsProvider,
      Provider<LocalData> dataProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public AnalyticsManager get() {
    // Resolves Analytics before LocalData, with no caching here, so each call yields a new
    // AnalyticsManager.
    return proxyProvideAnalyticsManager(module, analyticsProvider.get(), dataProvider.get());
  }

  /**
   * Only wraps the constructor. Nothing is resolved until get().
   */
  public static AnalyticsModule_AnalyticsManagerFactory create(
      AnalyticsModule module,
      Provider<Analytics> analyticsProvider,
      Provider<LocalData> dataProvider) {
    return new AnalyticsModule_AnalyticsManagerFactory(module, analyticsProvider, dataProvider);
  }

  /**
   * Throws a NullPointerException when the module method returns null.
   */
  public static AnalyticsManager proxyProvideAnalyticsManager(
      AnalyticsModule instance,
      Analytics analytics,
      LocalData localData) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsManager(analytics, localData));
  }
}
