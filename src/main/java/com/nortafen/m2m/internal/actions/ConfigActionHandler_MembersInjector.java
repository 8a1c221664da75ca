package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

import tn.a_2;

/**
 * Injects the analytics dependency into ConfigActionHandler.
 */
public final class ConfigActionHandler_MembersInjector {
  public final a_2<Analytics> analyticsProvider;

  public ConfigActionHandler_MembersInjector(a_2<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Assigns the public field directly, so the field must stay non-private.
   */
  public static void injectAnalytics(ConfigActionHandler instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
