/*
 * Supplies AbTestLocationNotifyNetTask objects through the Provider interface. It holds the module
 * and three providers, resolves them on demand and passes the results to
 * ABTestsModule.provideLocationNotifyAbTest. The static create method and the constructor build
 * the same factory, and the static proxy method lets callers that already hold the dependencies
 * skip the providers.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestLocationNotifyNetTaskFactory implements Provider<AbTestLocationNotifyNetTask> {
  public final ABTestsModule module;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public final Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  public final Provider<Analytics> analyticsProvider;

  public ABTestsModule_AbTestLocationNotifyNetTaskFactory(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
    this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Caches nothing. Every call resolves the manager, config manager and Analytics providers in
   * that order, then runs the module method, so the config lookup by key repeats each time.
   */
  @Override
  public AbTestLocationNotifyNetTask get() {
    return proxyProvideLocationNotifyAbTest(
        module,
        abTestsManagerProvider.get(),
        abTestsConfigManagerProvider.get(),
        analyticsProvider.get()
    );
  }

  /**
   * Only wraps the constructor. The providers are stored unresolved, so nothing is built until
   * get() is called.
   */
  public static ABTestsModule_AbTestLocationNotifyNetTaskFactory create(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new ABTestsModule_AbTestLocationNotifyNetTaskFactory(
        module,
        abTestsManagerProvider,
        abTestsConfigManagerProvider,
        analyticsProvider
    );
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides when the module returns null,
   * instead of handing null to the code that injects the test.
   */
  public static AbTestLocationNotifyNetTask proxyProvideLocationNotifyAbTest(
      ABTestsModule instance,
      AbTestsManager abTestsManager,
      AbTestsConfigManager abTestsConfigManager,
      Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationNotifyAbTest(
        abTestsManager,
        abTestsConfigManager,
        analytics
    ));
  }
}
