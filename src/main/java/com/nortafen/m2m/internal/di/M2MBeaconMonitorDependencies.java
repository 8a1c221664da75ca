package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

/**
 * The dependencies for the M2MBeaconMonitor entry point into the SDK.
 */

public class M2MBeaconMonitorDependencies {
  /**
   * Both fields stay null until AppComponent.inject is called with this object. The getters return
   * whatever is set at call time.
   */
  public AnalyticsManager analyticsManager;
  public AbTestsConfigManager abTestsConfigManager;

  /**
   * Retrieve the AnalyticsManager instance to be used in the entry point class.
   * @return AnalyticsManager instance
   */
  public AnalyticsManager getAnalyticsManager() {
    return analyticsManager;
  }

  /**
   * Retrieve the AbTestsConfigManager instance to be used in the entry point class.
   * @return AbTestsConfigManager instance
   */
  public AbTestsConfigManager getAbTestsConfigManager() {
    return abTestsConfigManager;
  }
}
