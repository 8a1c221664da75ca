package app.location.config;

import app.contacts.dao.SyncSettings;
import app.display.BoolValue;
import app.display.ConfigSnapshot;
import app.display.MetricsRecord;
import app.display.SessionConfig;
import app.display.SettingsSnapshot;
import app.display.TimedFlag;
import app.mapper.Entity;

/**
 * One row of the display table: three plain columns and the embedded groups stored after them.
 */
public final class LocationConfig extends Entity {
    public final long startTime;
    public final long endTime;
    public final String name;
    public final KeyValue keyValue;
    public final BoolValue policy;
    public final SettingsSnapshot strategy;
    public final MetricsRecord provider;
    public final ConfigSnapshot sink;
    public final SessionConfig store;
    public final StateSnapshot listener;
    public final TimedFlag callback;
    public final SyncSettings scheduler;

    public LocationConfig(long startTime, long endTime, String name, KeyValue keyValue, BoolValue policy, SettingsSnapshot strategy,
            MetricsRecord provider, ConfigSnapshot sink, SessionConfig store, StateSnapshot listener, TimedFlag callback, SyncSettings scheduler) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.keyValue = keyValue;
        this.policy = policy;
        this.strategy = strategy;
        this.provider = provider;
        this.sink = sink;
        this.store = store;
        this.listener = listener;
        this.callback = callback;
        this.scheduler = scheduler;
    }
}
