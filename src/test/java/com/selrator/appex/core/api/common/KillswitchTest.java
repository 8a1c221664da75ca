package com.selrator.appex.core.api.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrator.sdk.config.ConfigurationProvider;
import com.selrator.sdk.config.http.RemoteConfigEndpoint;
import com.selrator.sdk.config.ld.ConfigurationKey;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

/** The trial and kill-switch gate that every query and the start pass first. */
public class KillswitchTest {

    /** Remote-config values by key, the keys' own defaults for the rest. */
    private static Killswitch gate(Object killswitch, String trialEndDate) {
        Map<String, Object> values = new HashMap<>();
        values.put("killswitch-enabled", killswitch);
        values.put("trial-end-date", trialEndDate);
        return new Killswitch(new ConfigurationProvider() {
            @Override
            public void setup(RemoteConfigEndpoint endpoint, Function1<? super ConfigurationProvider, Unit> onComplete) {
            }

            @Override
            public void shutdown() {
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> T fetch(ConfigurationKey<T> key) {
                Object value = values.get(key.getKeyId());
                return value == null ? key.getDefaultValue() : (T) value;
            }
        });
    }

    @Test
    public void anEngagedKillswitchDisablesTheSdkWithOrWithoutATrial() {
        assertTrue(gate(true, "").enabled());
        assertTrue(gate(true, String.valueOf(System.currentTimeMillis() + 86_400_000L)).enabled());
    }

    @Test
    public void aTrialDisablesTheSdkOnlyOnceItsEndDateHasPassed() {
        Killswitch running = gate(false, String.valueOf(System.currentTimeMillis() + 86_400_000L));
        assertTrue(running.isTrial());
        assertFalse(running.enabled());
        Killswitch expired = gate(false, String.valueOf(System.currentTimeMillis() - 1_000L));
        assertTrue(expired.isTrial());
        assertTrue(expired.enabled());
    }

    @Test
    public void withoutATrialEndDateThereIsNoTrialAndNothingExpires() {
        Killswitch gate = gate(false, "");
        assertFalse(gate.isTrial());
        assertFalse(gate.enabled());
        assertFalse(gate(false, "not a date").enabled());
    }
}
