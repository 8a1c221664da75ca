/*
 * Holds four listener lists, for location fixes and for accelerometer, motion and attitude
 * samples, and dispatches each incoming item to every listener of the matching list. Each list
 * serves as its own lock for registration, removal and iteration. Sample dispatch also needs the
 * matching SensorDelayGate to be present and to pass the sample's sensor time. Location dispatch
 * first passes the previous fix's coordinates and accuracy to LocationSpeedUtils.updateLocation,
 * then stores the new ones; these are reset to zeros when the last location listener is removed.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class DataReceiver {

    private final List<DataListener<LocationFix>> locationListeners = new ArrayList<>();
    private final List<DataListener<MotionSample2>> accelerometerListeners = new ArrayList<>();
    private final List<DataListener<SensorSampleBase>> motionListeners = new ArrayList<>();
    private final List<DataListener<SensorSampleVariant>> attitudeListeners = new ArrayList<>();

    /**
     * A null gate blocks dispatch for its sample type entirely, since delivery requires a non-null
     * gate that does not rate-limit the sample.
     */
    private SensorDelayGate accelerometerFilter;
    private SensorDelayGate motionFilter;
    private SensorDelayGate attitudeFilter;

    /**
     * Previous fix handed to updateLocation; zeros mean no fix since construction or the last
     * reset.
     */
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;
    private float lastAccuracy = 0.0F;

    private final RuntimeEnvironment2 settings;

    public DataReceiver(RuntimeEnvironment2 settings) {
        this.settings = settings;
        settings.logMessage(true, "D_REC", "constructor", new String[]{"Creating new DataReceiver instance."});
    }

    public void registerLocationListener(DataListener<LocationFix> locationFixDataListener) {
        if (locationFixDataListener == null) {
            return;
        }
        synchronized (locationListeners) {
            locationListeners.add(locationFixDataListener);
            settings.logMessage(true,"D_REC","registerForLocationUpdates", new String[]{"Location : Listener size: " + locationListeners.size()});
        }
    }

    public void unregisterLocationListener(DataListener<LocationFix> locationFixDataListener) {
        // The size check runs outside the lock; removing a listener that is not present only logs.
        if (locationListeners.size() != 0 && locationFixDataListener != null) {
            synchronized (locationListeners) {
                locationListeners.remove(locationFixDataListener);
                settings.logMessage(true,"D_REC","unregisterFromLocationUpdates", new String[]{"Location : Listener size: " + locationListeners.size()});
                if (locationListeners.size() == 0) {
                    lastLatitude = 0.0;
                    lastLongitude = 0.0;
                    lastAccuracy = 0.0F;
                }
            }
        }
    }

    public void dispatchAccelerometer(MotionSample2 mMotionSample2) {
        if (accelerometerListeners.size() != 0 && mMotionSample2 != null) {

            if (accelerometerFilter != null && !accelerometerFilter.isRateLimited(mMotionSample2.getSensorTime())) {
                synchronized (accelerometerListeners) {
                    for (DataListener<MotionSample2> dataListener : accelerometerListeners) {
                        dataListener.onData(mMotionSample2);
                    }
                }
            }
        }
    }

    public void dispatchMotion(SensorSampleBase sensorSampleBase) {
        if (motionListeners.size() != 0 && sensorSampleBase != null) {
            if (motionFilter != null && !motionFilter.isRateLimited(sensorSampleBase.getSensorTime())) {
                synchronized (motionListeners) {
                    for (DataListener<SensorSampleBase> dataListener : motionListeners) {
                        dataListener.onData(sensorSampleBase);
                    }
                }
            }
        }
    }

    public void dispatchAttitude(SensorSampleVariant sensorSampleVariant) {
        if (attitudeListeners.size() != 0 && sensorSampleVariant != null) {
            if (attitudeFilter != null && !attitudeFilter.isRateLimited(sensorSampleVariant.getSensorTime())) {
                synchronized (attitudeListeners) {
                    for (DataListener<SensorSampleVariant> dataListener : attitudeListeners) {
                        dataListener.onData(sensorSampleVariant);
                    }
                }
            }
        }
    }

    public void dispatchLocation(LocationFix locationFix) {
        if (locationListeners.size() != 0 && locationFix != null) {
            synchronized (locationListeners) {
                // Re-checked under the lock because the earlier size check is unsynchronized and
                // the last listener may have left in between.
                if (locationListeners.size() == 0) {
                    return;
                }
                // Previous values are passed before being replaced, so the first fix after a reset
                // receives 0, 0 and accuracy 0 as its predecessor.
                LocationSpeedUtils.updateLocation(locationFix, lastLatitude, lastLongitude, lastAccuracy);
                lastLatitude = locationFix.getLatitude();
                lastLongitude = locationFix.getLongitude();
                lastAccuracy = locationFix.getAccuracy();
                // The ArrayList is iterated directly under its lock, so a listener must not
                // register or remove location listeners from inside onData on the same thread, or
                // iteration throws ConcurrentModificationException.
                for (DataListener<LocationFix> dataListener : locationListeners) {
                    dataListener.onData(locationFix);
                }
            }
        }
    }

    /**
     * Shared callback type for all four lists; onData runs on the dispatching thread while that
     * list's lock is held.
     */
    public interface DataListener<T> {
        void onData(T value);
    }

}
