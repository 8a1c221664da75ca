package app.location3;

import com.ixtaren.pilgrim.PilgrimErrorReporter;

import logging.LogSink;

import org.jetbrains.annotations.NotNull;

import util.WakeupManager;

/**
 * Full set of parts that VisitHandler reads: storage, services, location, wakeups and error
 * reporting.
 */
public interface PilgrimComponent extends StorageProvider, ServiceProvider, LocationProviders, PilgrimComponents, LocationPoint {
    @NotNull
    WakeupManager getWakeupManager();

    void start();

    @NotNull
    SdkStore getSdkStore();

    @NotNull
    PilgrimErrorReporter getErrorReporter();

    /** The SDK's log sink, the one getPreferences gives. */
    @NotNull
    default LogSink logger() {
        return getPreferences();
    }
}
