/*
 * Supplies AbTestsManager objects by resolving a LocalData provider and passing the data to
 * ABTestsModule.provideAbTestsManager. Both the config manager factory and the Analytics factory
 * depend on what this returns.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsManagerFactory implements Provider<AbTestsManager> {
  public final ABTestsModule module;

  public final Provider<LocalData> dataProvider;

  public ABTestsModule_AbTestsManagerFactory(
      ABTestsModule module, Provider<LocalData> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AbTestsManager get() {
    // Nothing is stored between calls, so each call asks for LocalData again and builds a new
    // manager.
    return proxyProvideAbTestsManager(module, dataProvider.get());
  }

  public static ABTestsModule_AbTestsManagerFactory create(
      ABTestsModule module, Provider<LocalData> dataProvider) {
    return new ABTestsModule_AbTestsManagerFactory(module, dataProvider);
  }

  /**
   * Throws a NullPointerException if the module method returns null.
   */
  public static AbTestsManager proxyProvideAbTestsManager(
      ABTestsModule instance, LocalData data) {
    return Preconditions.checkNotNullFromProvides(instance.provideAbTestsManager(data));
  }
}
