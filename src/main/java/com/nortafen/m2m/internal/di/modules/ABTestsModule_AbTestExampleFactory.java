/*
 * Supplies AbTestExample objects through the Provider interface. It resolves the manager, config
 * manager and Analytics providers and hands the results to ABTestsModule.provideExampleAbTest.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestExample;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestExampleFactory implements Provider<AbTestExample> {
  public ABTestsModule module;

  public Provider<AbTestsManager> abTestsManagerProvider;

  public Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  public Provider<Analytics> analyticsProvider;

  public ABTestsModule_AbTestExampleFactory(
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
   * This class keeps no instance of its own. Each call resolves all three providers, left to right
   * in argument order, and asks the module to build a new test.
   */
  @Override
  public AbTestExample get() {
    return proxyAbTestExample(
        module,
        abTestsManagerProvider.get(),
        abTestsConfigManagerProvider.get(),
        analyticsProvider.get()
    );
  }

  /**
   * Static path that takes already-built dependencies and skips the providers.
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so a
   * caller never receives a null test.
   */
  public static AbTestExample proxyAbTestExample(
      ABTestsModule instance,
      AbTestsManager abTestsManager,
      AbTestsConfigManager abTestsConfigManager,
      Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideExampleAbTest(
        abTestsManager,
        abTestsConfigManager,
        analytics
    ));
  }
}
