/*
 * Supplies LocalData by calling AppModule.provideLocalData. The A/B test manager and analytics
 * factories consume the result.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_LocalDataFactory implements Provider<LocalData> {
  public final AppModule module;

  public AppModule_LocalDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocalData get() {
    // Each call creates a new LocalData over the module's context, because nothing is stored here.
    return proxyProvideLocalData(module);
  }

  public static AppModule_LocalDataFactory create(AppModule module) {
    return new AppModule_LocalDataFactory(module);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
   */
  public static LocalData proxyProvideLocalData(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalData());
  }
}
