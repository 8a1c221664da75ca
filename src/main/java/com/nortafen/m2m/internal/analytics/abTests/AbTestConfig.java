package com.nortafen.m2m.internal.analytics.abTests;

/**
 * An A/B test: its name and the share of users (0 to 1) who get variant B. A share of 0 turns the
 * test off.
 */
public class AbTestConfig {
    public final String name;
    public final float variantBShare;

    public AbTestConfig(String name, float variantBShare) {
        this.name = name;
        this.variantBShare = variantBShare;
    }
}
