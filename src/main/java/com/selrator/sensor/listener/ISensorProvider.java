package com.selrator.sensor.listener;

import android.hardware.SensorEvent;
import android.location.Location;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

/**
 * A source of the motion, location and activity data that the engine records; the engine's own
 * provider reads the phone's sensors, and a host may hand in another.
 */
public interface ISensorProvider {
    void startAccelerometerUpdates(ISensorListener<SensorEvent> sensorListener, int rate);

    void startBarometerUpdates(ISensorListener<SensorEvent> sensorListener, int rate);

    void startGravityUpdates(ISensorListener<SensorEvent> sensorListener, int rate);

    void startGyroscopeUpdates(ISensorListener<SensorEvent> sensorListener, int rate);

    void startLocationUpdates(ISensorListener<Location> sensorListener, long minTimeInMillis, float minDistanceMeters);

    void startMotionActivityUpdates(ISensorListener<ActivityRecognitionResult> sensorListener, long detectionInMillis);

    void startTransitionActivityUpdates(ISensorListener<ActivityTransitionResult> sensorListener, ActivityTransitionRequest transitionRequest);

    void stopAccelerometerUpdates();

    void stopBarometerUpdates();

    void stopGravityUpdates();

    void stopGyroscopeUpdates();

    void stopLocationUpdates();

    void stopMotionActivityUpdates();

    void stopTransitionActivityUpdates();
}
