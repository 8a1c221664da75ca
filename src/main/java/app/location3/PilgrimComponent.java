package app.location3;

import com.ixtaren.pilgrim.PilgrimErrorReporter;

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
}
