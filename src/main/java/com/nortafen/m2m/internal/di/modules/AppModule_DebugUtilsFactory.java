/*
 * Supplies DebugUtils by calling AppModule.provideDebugUtils, which takes no context.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DebugUtilsFactory implements Provider<DebugUtils> {
  public final AppModule module;

  public AppModule_DebugUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DebugUtils get() {
    // Each call builds a new DebugUtils, since neither this class nor the module method caches
    // one.
    return proxyProvideDebugUtils(module);
  }

  public static AppModule_DebugUtilsFactory create(AppModule module) {
    return new AppModule_DebugUtilsFactory(module);
  }

  /**
   * Throws a NullPointerException if the module method returns null.
   */
  public static DebugUtils proxyProvideDebugUtils(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugUtils());
  }
}
