/*
 * Dependency-injection helper that keeps an AnalyticsManager provider and can assign an
 * AnalyticsManager instance directly to a DecisionActionHandler's analyticsManager field.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class DecisionActionHandler_MembersInjector {
  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public DecisionActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static void injectAnalyticsManager(DecisionActionHandler instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
