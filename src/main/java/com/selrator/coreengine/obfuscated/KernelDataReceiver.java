/*
 * Forwards each DataListener callback to the matching DataReceiver dispatch method, only when
 * settings report debug enabled and a receiver was supplied. The trip-event callback carries
 * accelerometer samples, the sensor and data callbacks carry motion and attitude samples, and the
 * error callback carries location fixes.
 */
package com.selrator.coreengine.obfuscated;

public class KernelDataReceiver implements DataListener {
    private final DataReceiver dataReceiver;
    /**
     * Read on every callback for the debug check; the constructor already uses it for logging, so
     * it must not be null.
     */
    private RuntimeEnvironment2 settings;

    public KernelDataReceiver(RuntimeEnvironment2 settings, DataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
        this.settings = settings;
        settings.logMessage(true, "KDR", "constructor", new String[]{"KernelDataReceiver has been called"});
    }

    @Override
    public void handleTripEvent(MotionSample2 motionSample) {
        if (settings.isDebugEnabled() && dataReceiver != null) {
            dataReceiver.dispatchAccelerometer(motionSample);
        }
    }

    @Override
    public void handleSensorEvent(SensorSampleBase sensorSamplebase) {
        if (settings.isDebugEnabled() && dataReceiver != null) {
            dataReceiver.dispatchMotion(sensorSamplebase);
        }
    }

    @Override
    public void handleDataEvent(SensorSampleVariant sensorSampleVariant) {
        if (settings.isDebugEnabled() && dataReceiver != null) {
            dataReceiver.dispatchAttitude(sensorSampleVariant);
        }
    }

    @Override
    public void handleErrorEvent(LocationFix LocationFix) {
        if (settings.isDebugEnabled() && dataReceiver != null) {
            dataReceiver.dispatchLocation(LocationFix);
        }
    }

}
