/*
 * Sets the analytics manager on a PublisherPushActionHandler from outside, so its execute skips
 * its own component injection.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class PublisherPushActionHandler_MembersInjector {
  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public PublisherPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Assigns the public field directly; a later call replaces the earlier value.
   */
  public static void injectAnalyticsManager(PublisherPushActionHandler instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
