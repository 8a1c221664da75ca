/*
 * Getters for the collaborators VisitHandler pulls from a component. The names differ from the
 * return types: for example, getStore returns the StopDetectConfig and getStopDetector returns the
 * Database.
 */
package app.location3;

import com.ixtaren.internal.stopdetection.BaseSpeedStrategy;

import pilgrim.data.PilgrimSdkOptions;

import org.jetbrains.annotations.NotNull;

import beacon.scan.Database;

import triggers.NotificationHandler;
import triggers.TripStore;

public interface PilgrimComponents {
    @NotNull
    StopDetectConfig getStore();

    @NotNull
    DeviceInfoSource getIndexStore();

    @NotNull
    Database getStopDetector();

    @NotNull
    TripStore getTripStore();

    @NotNull
    BaseSpeedStrategy.Factory getSpeedStrategy();

    @NotNull
    NotificationHandler getCoordinatesStore();

    @NotNull
    PilgrimSdkOptions getStateStore();
}
