/*
 * Ends a trip once the vehicle has stayed below a configured speed for a fixed delay. It runs an
 * alarm and a sensor based timer of the same length, so either one can end the trip. start()
 * creates the timer and registers the alarm receiver, and onLocationUpdate() arms or cancels both
 * timers according to each sample's speed. Whichever callback fires goes through stopTrip2(),
 * which tears everything down through stop() before reporting to tripController. The
 * alarmScheduled and timerRegistered flags keep repeated slow or fast samples from rescheduling or
 * re-cancelling.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;

/**
 * This monitor will detect if driver is stationary for some time then stop trip.
 * While the speed stays below the configured stop speed, an alarm and a sensor based timer
 * are armed; whichever elapses first stops the trip. Both are canceled when a location update
 * at or above the stop speed is received.
 */
public class TripAutoStopMonitor extends TripEventMonitor implements SensorElapsedTimeScheduler.Callback {
    private static final String TAG = "TAS_MNTR";
    /**
     * Scheduling, cancelling and receiving all build their Intent from this one action, paired
     * with request code 1001 when scheduling or cancelling.
     */
    private static final String tripStopAlarmAction = EngineUtils.getPackageNameOrDefault() + ".driving.monitors.ACTION_TRIP_AUTO_STOP_ALARM";
    /**
     * Seconds from TripStopDurations times 1000L, so 300 seconds gives 300000 ms; the long literal
     * keeps the multiplication in long arithmetic.
     */
    private final long alarmDelayMillis;
    /**
     * Samples strictly below this speed count as stationary; a sample exactly equal to it cancels
     * both timers.
     */
    private final float locationStopSpeedMph;
    private SensorElapsedTimeScheduler sensorBasedTimer;
    private boolean alarmScheduled = false;
    private boolean started = false;
    /**
     * Set by the first timer to fire, so the other one does nothing if it still fires.
     */
    private boolean tripStopping = false;
    private boolean timerRegistered = false;
    private BroadcastReceiver tripAutoStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1: stopped by the alarm
            stopTrip2(1);
        }
    };

    public TripAutoStopMonitor(Context context, ProcessingContext processingContext) {
        super(context, processingContext);
        AutomotiveTripStopConfig config = RemoteConfigUtil.getEventConfigOrDefault(
                "automotiveTripStop", AutomotiveTripStopConfig.class);
        alarmDelayMillis = TripStopDurations.getLocationDurationSeconds() * 1000L;
        locationStopSpeedMph = config.getLocationStopSpeedInMPH();
    }

    @Override
    public void onAlarm() {
        CoreLogger.logDebug(TAG, "onTimerElapsed", "SensorBasedTimer has elapsed...stopTrip()");
        // 2: stopped by the sensor based timer
        stopTrip2(2);
    }

    @Override
    public void start() {
        // Cleared on every call, even when already started, so a later stationary period can stop
        // the trip again.
        tripStopping = false;
        if (!started) {
            super.start();
            if (context != null) {
                CoreLogger.logVerbose(true, TAG, "start", "TripAutoStopMonitor started " + System.currentTimeMillis());
                sensorBasedTimer = new SensorElapsedTimeScheduler(context);
                AlarmHelper.registerAlarmBroadcast(context, tripAutoStopReceiver, tripStopAlarmAction);
                // Stays false when context is null, which makes onLocationUpdate ignore every
                // sample.
                started = true;
            } else {
                CoreLogger.logVerbose(true, TAG, "start", "Unable to registerAlarmReceiver or SensorBasedTimer as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (started) {
            started = false;
            super.stop();
            if (context != null) {
                if (null != tripAutoStopReceiver) {
                    CoreLogger.logVerbose(true, TAG, "stop", "TripAutoStopMonitor stopped");
                    AlarmHelper.unregisterAlarmBroadcast(context, tripAutoStopReceiver);
                    tripAutoStopReceiver = null;
                } else {
                    CoreLogger.logVerbose(true, TAG, "stop", "Unable to unregisterReceiver as tripAutoStopBroadcastReceiver is null");
                }

                AlarmHelper.cancelAlarm(context, 1001, new Intent(tripStopAlarmAction));
                if (null != sensorBasedTimer) {
                    sensorBasedTimer.unregister(this);
                    timerRegistered = false;
                    sensorBasedTimer = null;
                    CoreLogger.logDebug(TAG, "stop", "sensorBasedTimer.unregisterNewAlarm called");
                }
            } else {
                CoreLogger.logInfo(true, TAG, "stop", "Unable to unregisterReceiver Alarm broadcast and SensorBasedTimer as context is null");
            }
        }
    }

    /**
     * If the alarm fires first (id 1) and the sensor timer fires before it is unregistered (id 2),
     * the second call finds tripStopping set and returns. stop() runs before the status update, so
     * both timers are already torn down when the trip is reported stopped.
     */
    private void stopTrip2(int timerId) {
        if (!tripStopping) {
            tripStopping = true;
            stop();
            tripController.setStatusWithCode(3, 0);
            CoreLogger.logVerbose(true, TAG, "stopTrip", "Trip stopped by TripAutoStopMonitor timerId: " + timerId);
        }
    }

    @Override
    public void onLocationUpdate(LocationSample update) {
        if (started && update != null) {
            if (update.getAdjustedSpeed() < locationStopSpeedMph) {
                // Only the first slow sample schedules the alarm, so the delay counts from the
                // start of the slow run, not from the latest sample.
                if(!alarmScheduled) {
                    AlarmHelper.scheduleAlarm(context, 1001, alarmDelayMillis, new Intent(tripStopAlarmAction));
                    alarmScheduled = true;
                    CoreLogger.logDebug(TAG, "onGpsUpdate", update.getGpsTime() + " " + update.getCurrentLocation().getLatitude() + "," + update.getCurrentLocation().getLongitude());
                }
                if(!timerRegistered) {
                    sensorBasedTimer.register(this, alarmDelayMillis, System.currentTimeMillis());
                    timerRegistered = true;
                }
            } else {
                // A fast sample cancels both timers, so the next slow sample starts the full delay
                // again.
                if(alarmScheduled) {
                    AlarmHelper.cancelAlarm(context, 1001, new Intent(tripStopAlarmAction));
                    alarmScheduled = false;
                }

                if (timerRegistered) {
                    sensorBasedTimer.unregister(this);
                    timerRegistered = false;
                }
            }
        }
    }
}
