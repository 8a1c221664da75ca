package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

/**
 * Dependencies for M2MServiceUtil entry point to the SDK.
 */

public class M2MServiceUtilDependencies {
  /**
   * Stays null until AppComponent.inject is called with this object.
   */
  public AnalyticsManager analyticsManager;

  /**
   * Retrieve the AnalyticsManager instance to be used in the entry point class.
   * @return AnalyticsManager instance.
   */
  public AnalyticsManager getAnalyticsManager() {
    return analyticsManager;
  }
}
