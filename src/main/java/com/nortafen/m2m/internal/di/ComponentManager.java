/*
 * Holds the single app-wide AppComponent behind a static instance and builds it on the first call
 * to getOrCreateAppComponent that passes a non-null Context.
 */
package com.nortafen.m2m.internal.di;

import android.content.Context;

import com.nortafen.m2m.internal.di.components.AppComponent;
import com.nortafen.m2m.internal.di.components.DaggerAppComponent;
import com.nortafen.m2m.internal.di.modules.AppModule;

public class ComponentManager {
  public AppComponent appComponent;

  public AppComponent getAppComponent() {
    return appComponent;
  }

  public AppComponent getOrCreateAppComponent(Context androidContext) {
    if (appComponent != null) {
      return appComponent;
    }

    // With a null Context and no component yet, null is returned, and a later call with a Context
    // can still build it.
    if (androidContext != null) {
      appComponent = DaggerAppComponent.builder()
          .setAppModule(new AppModule(androidContext.getApplicationContext()))
          .build();
    }

    return appComponent;
  }

  public static ComponentManager instance = new ComponentManager();
}
