/*
 * Builds the A/B testing objects with plain constructor calls: an AbTestsManager over LocalData,
 * an AbTestsConfigManager over that manager, and two test objects. Each test takes the manager, a
 * config looked up by key, and Analytics. The factory classes beside this module call these
 * methods, so the manager has to exist before the config manager or either test can be built.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestExample;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.LocalData;

public class ABTestsModule {

    public AbTestsManager provideAbTestsManager(LocalData data) {
        return new AbTestsManager(data);
    }

    public AbTestsConfigManager provideAbTestsConfigManager(AbTestsManager abTestsManager) {
        return new AbTestsConfigManager(abTestsManager);
    }

    public AbTestExample provideExampleAbTest(AbTestsManager abTestsManager,
                                              AbTestsConfigManager abTestsConfigManager,
                                              Analytics analytics) {
        // The same key string goes both to getConfig and into the AbTestConfig passed with it. The
        // test receives whatever getConfig returns, so renaming this test means changing both
        // strings together.
        AbTestConfig abTestConfig = abTestsConfigManager.getConfig(
                "example_ab_test",
                new AbTestConfig("example_ab_test", 0.5f)
        );
        return new AbTestExample(abTestsManager, abTestConfig, analytics);
    }

    public AbTestLocationNotifyNetTask provideLocationNotifyAbTest(AbTestsManager abTestsManager,
                                                                   AbTestsConfigManager abTestsConfigManager,
                                                                   Analytics analytics) {
        // Uses the same lookup pattern as the example test, with its own key and 0.2f where the
        // example passes 0.5f.
        AbTestConfig abTestConfig = abTestsConfigManager.getConfig(
                "loc_notify_test",
                new AbTestConfig("loc_notify_test", 0.2f)
        );
        return new AbTestLocationNotifyNetTask(abTestsManager, abTestConfig, analytics);
    }
}
