package com.nortafen.m2m.internal.analytics.abTests.tests;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

/**
 * One A/B test: whether it runs and which variant this device is in.
 */
public abstract class AbTestBase {
    public enum TestVariant { VARIANT_A, VARIANT_B }

    public final AbTestsManager abTestsManager;
    public final AbTestConfig config;
    public final Analytics analytics;

    public AbTestBase(AbTestsManager abTestsManager, AbTestConfig config, Analytics analytics) {
        this.abTestsManager = abTestsManager;
        this.config = config;
        this.analytics = analytics;
    }

    public boolean isEnabled() {
        return config.variantBShare > 0;
    }

    /** The device's variant; the first draw is reported to analytics. */
    public TestVariant getVariant() {
        TestVariant variant = abTestsManager.getVariant(config);
        analytics.trackEvent(config.name + "_" + variant.name());
        return variant;
    }
}
