package com.nortafen.m2m.internal.analytics.abTests;

import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestBase;
import com.nortafen.m2m.internal.data.LocalData;

import java.util.Random;

/**
 * Puts this device into a variant of each A/B test, once: the draw is kept in the SDK's local
 * data, so the device stays in its variant.
 */
public class AbTestsManager {
    public static final String PREFIX = "ab_test_";

    public final LocalData localData;
    public final Random random = new Random();

    public AbTestsManager(LocalData localData) {
        this.localData = localData;
    }

    public synchronized AbTestBase.TestVariant getVariant(AbTestConfig config) {
        String stored = localData.getString2(PREFIX, config.name);
        if (stored == null) {
            stored = (random.nextFloat() < config.variantBShare ? AbTestBase.TestVariant.VARIANT_B
                    : AbTestBase.TestVariant.VARIANT_A).name();
            localData.putString2(PREFIX, config.name, stored);
        }
        return AbTestBase.TestVariant.valueOf(stored);
    }
}
