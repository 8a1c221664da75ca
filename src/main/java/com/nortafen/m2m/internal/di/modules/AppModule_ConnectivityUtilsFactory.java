/*
 * Supplies ConnectivityUtils by calling AppModule.provideConnectivityUtils, which builds one over
 * the module's stored context.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.ConnectivityUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ConnectivityUtilsFactory implements Provider<ConnectivityUtils> {
  public final AppModule module;

  public AppModule_ConnectivityUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityUtils get() {
    // No instance is kept, so every call constructs a new ConnectivityUtils through the module.
    return proxyProvideConnectivityUtils(module);
  }

  public static AppModule_ConnectivityUtilsFactory create(AppModule module) {
    return new AppModule_ConnectivityUtilsFactory(module);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
   */
  public static ConnectivityUtils proxyProvideConnectivityUtils(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityUtils());
  }
}
