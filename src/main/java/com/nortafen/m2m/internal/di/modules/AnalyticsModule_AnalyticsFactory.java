/*
 * Supplies Analytics objects by resolving the YandexMetricaAnalyticsProvider and AbTestsManager
 * providers and passing both to AnalyticsModule.provideAnalytics. Any missing dependency or null
 * result surfaces when get() runs, not when the factory is created.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsFactory implements Provider<Analytics> {
  public final AnalyticsModule module;

  /**
   * The name lacks the Provider suffix the other fields use, but the field holds a provider, not
   * an analytics provider instance.
   */
  public final Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProvider;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public AnalyticsModule_AnalyticsFactory(
      AnalyticsModule module,
      Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProvider,
      Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.yandexMetricaAnalyticsProvider = yandexMetricaAnalyticsProvider;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  @Override
  public Analytics get() {
    // Resolves the analytics provider before the manager, then builds a new Analytics on every
    // call, since this class holds no instance.
    return proxyProvideAnalytics(module, yandexMetricaAnalyticsProvider.get(), abTestsManagerProvider.get());
  }

  /**
   * Stores the providers without resolving them and matches the constructor argument for argument.
   */
  public static AnalyticsModule_AnalyticsFactory create(
      AnalyticsModule module,
      Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProvider,
      Provider<AbTestsManager> abTestsManagerProvider) {
    return new AnalyticsModule_AnalyticsFactory(
        module,
        yandexMetricaAnalyticsProvider,
        abTestsManagerProvider
    );
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
   */
  public static Analytics proxyProvideAnalytics(
      AnalyticsModule instance,
      YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider,
      AbTestsManager abTestsManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(
        yandexMetricaAnalyticsProvider,
        abTestsManager
    ));
  }
}
