/*
 * Exposes the Context held by AppModule through the Provider interface, with a null check on each
 * get.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppContextFactory implements Provider<Context> {
  public final AppModule module;

  public AppModule_AppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Returns the module's stored context rather than a new one, so every call yields the same
    // object.
    return proxyProvideAppContext(module);
  }

  public static AppModule_AppContextFactory create(AppModule module) {
    return new AppModule_AppContextFactory(module);
  }

  /**
   * Throws a NullPointerException if AppModule was constructed with a null context.
   */
  public static Context proxyProvideAppContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}
