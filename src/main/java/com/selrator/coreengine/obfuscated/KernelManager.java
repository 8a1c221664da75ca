/*
 * Bridges the trip recorder and the app's driving callback. It creates a TripRecorder with itself
 * as the event listener, passes start, recording-mode and location calls down to it, and relays
 * trip, progress, state-code and driving-event callbacks up to DrivingEventCallback. A driving
 * event reaches the event listener only when its remote-config entry is customer-enabled, while
 * onSignalReceived gets each one. When recording stops, it lets the recorder release its sensors
 * and then stops the drive-detection foreground service.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.driving.DrivingEventCallback;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

public class KernelManager implements TripEventListener {
    private final Context context;
    private final DrivingEventCallback driveListener;
    private TripRecorder tripRecorder;

    public KernelManager(Context applicationContext, DrivingEventCallback listener) {
        this.context = applicationContext;
        this.tripRecorder = new TripRecorder(context, this, listener);
        this.driveListener = listener;
    }

    /**
     * Clears the simulation flag before stopping the service, and any Exception or Error from
     * stopping is logged and swallowed so callers carry on.
     */
    private void stopForegroundService() {
        CoreLogger.logVerbose(true, "KM", "onStop", "stop CoreEngineForegroundService");
        SimulationManager.getInstance().setSimulationStarted(false);
        try {
            ForegroundServiceController.stopService(context, ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE);
            CoreLogger.logVerbose(true, "KM", "onStop", "ServiceStopState: ");
        } catch (Exception | Error e) {
            CoreLogger.logInfo(true, "KM", "onStop", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the trip id produced by TripRecorder.startRecording, and must run before
     * setRecordingMode or onLocationUpdate, which rely on the engine and listeners it creates.
     */
    public String onStart(String vehicleId) {
        CoreLogger.logDebug("KM", "onStart", "KernelManager onStart called!");
        return tripRecorder.startRecording(vehicleId);
    }

    @Override
    public void onEventCancel(EventInfo2 event) {
        CoreLogger.logVerbose(true, "KM", "onBrakingDetected", "");
        final String EventName = "acceleration";
        // The config entry named acceleration gates this callback: a missing entry, or one that is
        // not customer-enabled, suppresses onEvent but not onSignalReceived.
        Event configEvent = RemoteConfigUtil.getEventByName(EventName);
        // Both the callback and its event listener must be non-null, otherwise nothing is
        // delivered, not even onSignalReceived.
        if (driveListener != null && driveListener.getEventListener() != null) {
            try {
                if (null != configEvent && (configEvent.getCustomerEnabled())) {
                    driveListener.getEventListener().onEvent(TripEventConverter.toEventInfo(event));
                }
                driveListener.onSignalReceived(event);
            } catch (Exception e) {
                CoreLogger.logInfo(true, "KM", "onBrakingDetected", "Exception : " + e.getLocalizedMessage());
            }
        }
    }

    public void onDestroy() {
        CoreLogger.logVerbose(true, "KM", "onDestroy", "OnDestroy Called !!!!!");
        // After this the recorder is gone, so onStart, setRecordingMode and onLocationUpdate must
        // not be called again, and onTripRecordingStopped would only log its failure before
        // stopping the service.
        tripRecorder = null;
    }

    public void setRecordingMode(int mode) {
        tripRecorder.setRecordingMode(mode);
    }

    @Override
    public void onCodeReceived(int code) {
        if (driveListener != null) driveListener.onEngineStateChanged(code);
    }

    @Override
    public void onEventEnd(EventInfo2 event) {
        CoreLogger.logVerbose(true, "KM", "onSpeedingDetected", "");
        final String EventName = "speeding";
        // Gated by the speeding config entry; unlike the other two event handlers, the null checks
        // sit inside the try, so an exception from getEventListener is logged here as well.
        Event configEvent = RemoteConfigUtil.getEventByName(EventName);
        try {
            if (driveListener != null && driveListener.getEventListener() != null) {
                if (null != configEvent && (configEvent.getCustomerEnabled())) {
                    driveListener.getEventListener().onEvent(TripEventConverter.toEventInfo(event));
                }
                driveListener.onSignalReceived(event);
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "KM", "onSpeedingDetected", "Exception : " + e.getLocalizedMessage());
        }
    }

    public void onLocationUpdate(Location loc) {
        CoreLogger.logDebug("KM", "onStart", "KernelManager registerWithSensors called!");
        // Hands each location to the recorder, which feeds it to the engine's sink and adds all
        // four sensor listeners with the shared receiver.
        tripRecorder.registerWithSensors(loc);
    }

    @Override
    public void onAccelerationDetected(EventInfo2 event) {
        CoreLogger.logVerbose(true, "KM", "onAccelerationDetected", "");
        final String EventName = "acceleration";
        Event configEvent = RemoteConfigUtil.getEventByName(EventName);
        if (driveListener != null && driveListener.getEventListener() != null) {
            try {
                if (null != configEvent && (configEvent.getCustomerEnabled())) {
                    driveListener.getEventListener().onEvent(TripEventConverter.toEventInfo(event));
                }
                driveListener.onSignalReceived(event);
            } catch (Exception e) {
                CoreLogger.logInfo(true, "KM", "onAccelerationDetected", "Exception : " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onTripRecordingStopped(LocationFix lp) {
        CoreLogger.logVerbose(true, "KM", "onTripRecordingStopped", "");
        try {
            // A failure here is only logged, so the foreground service below is still stopped.
            tripRecorder.onTripStopped(lp);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "KM", "onTripRecordingStopped", "Exception : " + e.getLocalizedMessage());
        }
        stopForegroundService();
    }

    @Override
    public void onTripRecordingStarted(TripInfo2 tripInfo) {
        CoreLogger.logVerbose(true, "KM", "onTripRecordingStarted", "");

        if (driveListener != null) driveListener.onLocationReceived(tripInfo);
    }

    @Override
    public void onRecordingProgress(TripInfo2 tripInfo, boolean tripState) {
        CoreLogger.logVerbose(true, "KM", "onRecordingProgress", "");

        if (driveListener != null) driveListener.onLocationReceivedWithFlag(tripInfo, tripState);
    }
}
