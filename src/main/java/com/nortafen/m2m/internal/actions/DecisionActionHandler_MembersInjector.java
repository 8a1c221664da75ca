package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import tn.a_2;

/**
 * Injects the analytics manager into DecisionActionHandler.
 */
public final class DecisionActionHandler_MembersInjector {
  public final a_2<AnalyticsManager> analyticsManagerProvider;

  public DecisionActionHandler_MembersInjector(a_2<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Writes the field directly, so it must stay accessible. execute() then skips its own injection.
   */
  public static void injectAnalyticsManager(DecisionActionHandler instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
