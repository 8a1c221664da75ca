package com.nortafen.m2m.internal.analytics.abTests;

import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONObject;

/**
 * The A/B tests' settings, as the server sent them in the SDK's config ({"name": share, ...}).
 */
public class AbTestsConfigManager {
    public final AbTestsManager abTestsManager;

    public AbTestsConfigManager(AbTestsManager abTestsManager) {
        this.abTestsManager = abTestsManager;
    }

    /** The server's setting for the test, else the fallback. */
    public AbTestConfig getConfig(String name, AbTestConfig fallback) {
        M2MSvcConfig config = M2MSvcConfig.getInstance();
        String json = config == null ? null : config.getAbTestsConfigJsonString();
        if (json == null) {
            return fallback;
        }
        try {
            JSONObject tests = new JSONObject(json);
            return tests.has(name) ? new AbTestConfig(name, (float) tests.getDouble(name)) : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }
}
