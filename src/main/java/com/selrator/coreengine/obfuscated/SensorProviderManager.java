/*
 * Central ISensorProvider that starts and stops each sensor source on demand, keeping at most one
 * manager object per source in a field. The accelerometer, barometer, gravity and gyroscope
 * methods reuse their manager across starts and share one lazily fetched SensorManager. Location,
 * motion activity, transition, broadcast and fused-location sources are rebuilt on each start
 * after the previous one is disconnected. Invalid parameters reach the listener as SensorError
 * 220300 instead of throwing. Every stop method disconnects and nulls its field, so a second stop
 * does nothing. getInstance offers a shared instance, though the constructor is public.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;

import androidx.annotation.NonNull;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

import java.util.List;

public class SensorProviderManager implements ISensorProvider {

    private static final String TAG_NAME = " State: SP_MGR";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SensorProviderManager instance;
    private LocationSensor mLocationSensor;

    public SensorProviderManager(Context context) {
        // Stored as given; only the SensorManager lookup goes through the application context.
        this.mContext = context;
    }

    private final Context mContext;
    private SensorManager mSensorManager;
    private ActivitySensorManager mActivitySensorManager;

    private SensorBroadcastManager mActivityBroadcastReceiverManager;
    private TransitionBroadcastManager mTransitionBroadcastReceiverManager;

    private ActivityTransitionManager mTransitionSensorManager;
    private AccelerometerSensor mAccelerometerSensorManager;
    private MotionSensorMonitor mBarometerSensorManager;
    private GravitySensorMonitor mGravitySensorManager;
    private GyroscopeSensorProvider mGyroscopeSensorManager;
    private FusedLocationCollector mFusedLocationUpdatesManager;

    /**
     * Fetched on first use by any raw-sensor start and cached afterwards.
     */
    private SensorManager getSensorManager() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) mContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return mSensorManager;
    }

    public void stopFusedLocationUpdates() {
        // The field is nulled even when no collector existed, so repeated calls are harmless.
        if (mFusedLocationUpdatesManager != null) {
            mFusedLocationUpdatesManager.disconnect();
        }
        mFusedLocationUpdatesManager = null;
    }

    public void stopActivityBroadcastUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopMotionActivityUpdatesFromBroadCast", "stop activityBroadcastManager");

        // Disconnecting before nulling ensures a restart never leaves an earlier broadcast manager
        // connected.
        if (mActivityBroadcastReceiverManager != null) {
            mActivityBroadcastReceiverManager.disconnect();
            mActivityBroadcastReceiverManager = null;
        }
    }

    public void stopTransitionBroadcastUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopTransitionActivityUpdates", "stop transitionBroadcastManager");
        if (mTransitionBroadcastReceiverManager != null) {
            mTransitionBroadcastReceiverManager.disconnect();
            mTransitionBroadcastReceiverManager = null;
        }
    }

    @Override
    public void startAccelerometerUpdates(@NonNull ISensorListener<SensorEvent> sensorListener, int rate) {
        CoreLogger.logVerbose(true, TAG_NAME, "startAccelerometerUpdates", "");
        // Rate must be positive; 0 or a negative rate reports 220300 and creates no manager.
        if (rate > 0) {
            // A second start before stop reuses the existing manager and calls connect on it again
            // with the new listener.
            if (mAccelerometerSensorManager == null) {
                mAccelerometerSensorManager = new AccelerometerSensor(getSensorManager());
            }
            mAccelerometerSensorManager.connect(sensorListener, rate);
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startAccelerometerUpdates() API."));
        }
    }

    @Override
    public void startBarometerUpdates(@NonNull ISensorListener<SensorEvent> sensorListener, int rate) {
        CoreLogger.logVerbose(true, TAG_NAME, "startBarometerUpdates", "");

        // Same rule as the accelerometer: positive rate only, and the manager is created once and
        // reused until stop.
        if (rate > 0) {
            if (mBarometerSensorManager == null) {
                mBarometerSensorManager = new MotionSensorMonitor(getSensorManager());
            }
            mBarometerSensorManager.connect(sensorListener, rate);
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startBarometerUpdates() API."));
        }
    }

    @Override
    public void startGravityUpdates(@NonNull ISensorListener<SensorEvent> sensorListener, int rate) {
        CoreLogger.logVerbose(true, TAG_NAME, "startGravityUpdates", "");
        // Same positive-rate rule and reuse as the other raw sensors.
        if (rate > 0) {
            if (mGravitySensorManager == null) {
                mGravitySensorManager = new GravitySensorMonitor(getSensorManager());
            }
            mGravitySensorManager.connect(sensorListener, rate);
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startGravityUpdates() API."));
        }
    }

    @Override
    public void startGyroscopeUpdates(@NonNull ISensorListener<SensorEvent> sensorListener, int rate) {
        CoreLogger.logVerbose(true, TAG_NAME, "startGyroscopeUpdates", "");

        // Same positive-rate rule and reuse as the other raw sensors.
        if (rate > 0) {
            if (mGyroscopeSensorManager == null) {
                mGyroscopeSensorManager = new GyroscopeSensorProvider(getSensorManager());
            }
            mGyroscopeSensorManager.connect(sensorListener, rate);
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startGyroscopeUpdates() API."));
        }
    }

    @Override
    public void startLocationUpdates(@NonNull ISensorListener<Location> sensorListener, long minTimeInMillis, float minDistanceMeters) {

        CoreLogger.logVerbose(true, TAG_NAME, "startLocationUpdates",
                "ISensorListener - minTimeInMillis : " + minTimeInMillis + ", minDistanceMeters : " + minDistanceMeters);
        // Zero time and zero distance are accepted. Because the distance test is written as !(x <
        // 0), a NaN distance also passes.
        if (minTimeInMillis >= 0 && !(minDistanceMeters < 0)) {
            // Disconnects any previous LocationSensor in this field before replacing it.
            stopLocationUpdates();
            // The listener is bound at construction, so changing listeners means a full restart of
            // the location sensor.
            mLocationSensor = new LocationSensor(mContext, minTimeInMillis, minDistanceMeters, sensorListener);
            mLocationSensor.connect();
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startLocationUpdates() API."));
        }
    }

    @Override
    public void startMotionActivityUpdates(@NonNull ISensorListener<ActivityRecognitionResult> sensorListener, long detectionInMillis) {
        CoreLogger.logVerbose(true, TAG_NAME, "startMotionActivityUpdates", "ISensorListener - detectionInMillis : " + detectionInMillis);
        // 0 is accepted. Stopping first ensures only one ActivitySensorManager is ever connected.
        if (detectionInMillis >= 0) {
            stopMotionActivityUpdates();
            mActivitySensorManager = new ActivitySensorManager(mContext, detectionInMillis, sensorListener);
            mActivitySensorManager.connect();
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startMotionActivityUpdates() API."));
        }
    }

    @Override
    public void startTransitionActivityUpdates(@NonNull ISensorListener<ActivityTransitionResult> sensorListener, ActivityTransitionRequest transitionRequest) {
        CoreLogger.logVerbose(true, TAG_NAME, "startTransitionActivityUpdates", "sensorListener");
        // Only the request is checked here; the listener relies on its @NonNull contract.
        if (transitionRequest != null) {
            // Stopping first disconnects any earlier transition manager before the field is
            // replaced.
            stopTransitionActivityUpdates();
            mTransitionSensorManager = new ActivityTransitionManager(mContext, transitionRequest, sensorListener);
            mTransitionSensorManager.connect();
        } else {
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startTransitionActivityUpdates() API."));
        }
    }

    @Override
    public void stopAccelerometerUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopAccelerometerUpdates", "");
        // Nulling after disconnect makes the next start build a fresh accelerometer manager.
        if (mAccelerometerSensorManager != null) {
            mAccelerometerSensorManager.disconnect(1);
            mAccelerometerSensorManager = null;
        }
    }

    @Override
    public void stopBarometerUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopBarometerUpdates", "");
        // The next start after this builds a new manager instead of reusing one.
        if (mBarometerSensorManager != null) {
            mBarometerSensorManager.disconnect(6);
            mBarometerSensorManager = null;
        }
    }

    @Override
    public void stopGravityUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopGravityUpdates", "");
        // The next start after this builds a new manager instead of reusing one.
        if (mGravitySensorManager != null) {
            mGravitySensorManager.disconnect(9);
            mGravitySensorManager = null;

        }
    }

    @Override
    public void stopGyroscopeUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopGravityUpdates", "");
        // The next start after this builds a new manager instead of reusing one.
        if (mGyroscopeSensorManager != null) {
            mGyroscopeSensorManager.disconnect(4);
            mGyroscopeSensorManager = null;
        }
    }

    @Override
    public void stopLocationUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopLocationUpdates", "");
        if (mLocationSensor != null) {
            // Unlike the raw sensors, the field is nulled even when nothing was connected.
            mLocationSensor.disconnect();
        }
        mLocationSensor = null;
    }

    @Override
    public void stopMotionActivityUpdates() {

        CoreLogger.logVerbose(true, TAG_NAME, "stopMotionActivityUpdates", "stop activityCallbackManager");

        // After this, startMotionActivityUpdates always builds a new manager.
        if (mActivitySensorManager != null) {
            mActivitySensorManager.disconnect();
            mActivitySensorManager = null;
        }
    }

    @Override
    public void stopTransitionActivityUpdates() {
        CoreLogger.logVerbose(true, TAG_NAME, "stopTransitionActivityUpdates", "stop transitionCallbackManager");
        // After this, startTransitionActivityUpdates always builds a new manager.
        if (mTransitionSensorManager != null) {
            mTransitionSensorManager.disconnect();
            mTransitionSensorManager = null;
        }
    }

    public static SensorProviderManager getInstance(Context context) {
        // Double-checked locking: only the first caller's context is stored, and later callers'
        // contexts are ignored for the life of the process.
        if (instance == null) {
            synchronized (SensorProviderManager.class) {
                if (instance == null) {
                    instance = new SensorProviderManager(context);
                }
            }
        }
        return instance;
    }


    public void startActivityBroadcastUpdates(SensorErrorReceiver receiver, long detectionInMillis) {

        CoreLogger.logVerbose(true, TAG_NAME, "startMotionActivityUpdates", "SensorBroadcastReceiver - detectionInMillis : " + detectionInMillis);

        // A null receiver does nothing and reports no error, since there is no listener to report
        // to. The detection interval is not range-checked.
        if (receiver != null) {
            stopActivityBroadcastUpdates();
            mActivityBroadcastReceiverManager = new SensorBroadcastManager(mContext, detectionInMillis, receiver);
            mActivityBroadcastReceiverManager.connect();
        }
    }

    public void startTransitionBroadcastUpdates(SensorErrorReceiver receiver, ActivityTransitionRequest transitionRequest) {
        // A null receiver or a null request does nothing.
        CoreLogger.logVerbose(true, TAG_NAME, "startTransitionActivityUpdates", "SensorBroadcastReceiver - " + transitionRequest);
        if (receiver != null && transitionRequest != null) {
            stopTransitionBroadcastUpdates();
            mTransitionBroadcastReceiverManager = new TransitionBroadcastManager(mContext, transitionRequest, receiver);
            mTransitionBroadcastReceiverManager.connect();
        }
    }

    /**
     * This method is used to get multiple location from fused location provider
     */

    public void startFusedLocationUpdates2(@NonNull ISensorListener<List<Location>> sensorListener, long interval, int numberOfLocations) {
        // Checked at runtime despite @NonNull; a null listener is only logged.
        if (sensorListener == null) {
            CoreLogger.logMessage(TAG_NAME, "startFusedLocationUpdates", "sensorListener NULL");
            return;
        }

        // Zero is accepted for both values. Each call disconnects the previous collector before
        // replacing it.
        if (interval >= 0 && numberOfLocations >= 0) {
            stopFusedLocationUpdates();
            mFusedLocationUpdatesManager = new FusedLocationCollector(mContext, interval, sensorListener);
            mFusedLocationUpdatesManager.connect();
        } else {
            // A negative interval or count reports 220300 and leaves any running collector
            // untouched.
            sensorListener.onSensorError(new SensorError(220300, "Invalid params passed to startFusedLocationUpdates() API."));
        }
    }
}
