/*
 * Supplies YandexMetricaAnalyticsProvider objects by resolving four providers (context, LocalData,
 * ConnectivityUtils and DebugUtils) and passing the results to
 * AnalyticsModule.provideYandexMetricaAnalyticsProvider. The constructor and the static create
 * method produce the same factory. The static proxy method runs the module call with already-built
 * dependencies and applies the null check that get() relies on.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_YandexMetricaAnalyticsProviderFactory implements Provider<YandexMetricaAnalyticsProvider> {
  public final AnalyticsModule module;

  /**
   * Holds the context provider, which in this package is backed by the context held in AppModule.
   */
  public final Provider<Context> contextProvider;

  public final Provider<LocalData> localDataProvider;

  public final Provider<ConnectivityUtils> connectivityUtilsProvider;

  public final Provider<DebugUtils> debugUtilsProvider;

  public AnalyticsModule_YandexMetricaAnalyticsProviderFactory(
      AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<LocalData> localDataProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider,
      Provider<DebugUtils> debugUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localDataProvider = localDataProvider;
    this.connectivityUtilsProvider = connectivityUtilsProvider;
    this.debugUtilsProvider = debugUtilsProvider;
  }

  /**
   * Resolves the four providers left to right: context, LocalData, ConnectivityUtils, then
   * DebugUtils. A failure in an earlier provider stops the later ones from running. A new provider
   * object is built on every call because nothing is cached here.
   */
  @Override
  public YandexMetricaAnalyticsProvider get() {
    return proxyProvideYandexMetricaAnalyticsProvider(
        module,
        contextProvider.get(),
        localDataProvider.get(),
        connectivityUtilsProvider.get(),
        debugUtilsProvider.get()
    );
  }

  /**
   * Takes the same five arguments as the constructor and stores them unresolved, so creating the
   * factory triggers no construction.
   */
  public static AnalyticsModule_YandexMetricaAnalyticsProviderFactory create(
      AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<LocalData> localDataProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider,
      Provider<DebugUtils> debugUtilsProvider) {
    return new AnalyticsModule_YandexMetricaAnalyticsProviderFactory(
        module,
        contextProvider,
        localDataProvider,
        connectivityUtilsProvider,
        debugUtilsProvider
    );
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so injected
   * code never sees a null provider.
   */
  public static YandexMetricaAnalyticsProvider proxyProvideYandexMetricaAnalyticsProvider(
      AnalyticsModule instance,
      Context context,
      LocalData localData,
      ConnectivityUtils connectivityUtils,
      DebugUtils debugUtils) {
    return Preconditions.checkNotNullFromProvides(instance.provideYandexMetricaAnalyticsProvider(
        context,
        localData,
        connectivityUtils,
        debugUtils
    ));
  }
}
