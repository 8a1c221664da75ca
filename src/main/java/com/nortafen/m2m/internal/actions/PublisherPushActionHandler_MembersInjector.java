package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import injection.InstanceProvider;

/**
 * injectAnalyticsManager writes the public field directly and replaces any manager already set.
 */
public final class PublisherPushActionHandler_MembersInjector {
  public final InstanceProvider<AnalyticsManager> analyticsManagerProvider;

  public PublisherPushActionHandler_MembersInjector(InstanceProvider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static void injectAnalyticsManager(PublisherPushActionHandler instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
