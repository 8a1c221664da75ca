/*
 * Dependency-injection helper that keeps an Analytics provider and can assign an Analytics
 * instance directly to a ConfigActionHandler's analytics field.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

import javax.inject.Provider;

public final class ConfigActionHandler_MembersInjector {
  public final Provider<Analytics> analyticsProvider;

  public ConfigActionHandler_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static void injectAnalytics(ConfigActionHandler instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
