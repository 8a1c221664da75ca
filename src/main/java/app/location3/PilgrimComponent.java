/*
 * Combines the SDK's service interfaces with a wakeup manager, a start hook, an SDK store and an
 * error reporter. Its default methods are shorter aliases that forward to getters inherited from
 * StorageProvider and PilgrimComponents, so implementers supply only the abstract getters.
 */
package app.location3;

import beacon.scan.Database;

import com.ixtaren.internal.stopdetection.BaseSpeedStrategy;
import com.ixtaren.pilgrim.PilgrimErrorReporter;

import logging.LogSink;

import org.jetbrains.annotations.NotNull;

import triggers.TripStore;

import util.WakeupManager;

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

    /** The trip store, which the visit handler tells of visits. */
    @NotNull
    default TripStore visitStore() {
        return getTripStore();
    }

    @NotNull
    default BaseSpeedStrategy.Factory speedStrategyFactory() {
        // Returns the same factory that getSpeedStrategy returns.
        return getSpeedStrategy();
    }

    @NotNull
    default Database database() {
        // Returns getStopDetector's result, which is typed as Database.
        return getStopDetector();
    }
}
