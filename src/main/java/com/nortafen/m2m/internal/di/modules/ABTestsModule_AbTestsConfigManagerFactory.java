/*
 * Supplies AbTestsConfigManager objects by resolving an AbTestsManager provider and passing the
 * manager to ABTestsModule.provideAbTestsConfigManager. A null result fails fast with a
 * NullPointerException.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsConfigManagerFactory implements Provider<AbTestsConfigManager> {
  public final ABTestsModule module;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public ABTestsModule_AbTestsConfigManagerFactory(
      ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  @Override
  public AbTestsConfigManager get() {
    // Resolves the manager provider on every call, so each config manager is built over whatever
    // manager that provider returns at that moment.
    return proxyProvideAbTestsConfigManager(module, abTestsManagerProvider.get());
  }

  public static ABTestsModule_AbTestsConfigManagerFactory create(
      ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    return new ABTestsModule_AbTestsConfigManagerFactory(module, abTestsManagerProvider);
  }

  /**
   * Static entry for callers that already hold a manager. It applies the same null check as get().
   */
  public static AbTestsConfigManager proxyProvideAbTestsConfigManager(
      ABTestsModule instance, AbTestsManager abTestsManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideAbTestsConfigManager(abTestsManager));
  }
}
