/*
 * Watches for gaps between GPS updates. Each location update records the wall-clock time and
 * schedules an alarm under request code 1004. When the alarm broadcast arrives, a gap since the
 * last fix longer than the threshold publishes error 11001, and the alarm is scheduled again while
 * the monitor runs. start registers the location listener, the receiver and the first alarm, and
 * stop removes all three; the started flag is static, so every instance shares it.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;

/**
 * Raises a warning when GPS updates stop arriving within the delay threshold.
 */
public class GpsDelayMonitor extends Monitor {

    private Context appContext;

    private long lastGPSFixTime;
    private long gpsDelayThreshold;
    private static final String gpsDelayAlarmAction = EngineUtils.getPackageNameOrDefault() + ".driving.monitors.ACTION_GPS_DELAY_DURATION_MONITOR_ALARM";

    private final SensorDataReceiver sensorDataReceiver;
    private static boolean started = false;

    private BroadcastReceiver delayGPSAlarmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Example: with a 30000 threshold, a last fix 31000 ms ago exceeds the limit and
            // raises the warning, while 29000 ms raises none.
            long gpsTimeGap = System.currentTimeMillis() - lastGPSFixTime;

            CoreLogger.logDebug("GD_MNTR", "delayGPSAlarmBroadcastReceiver", "onReceive " + "gpsTimeGap = " + gpsTimeGap );

            // A zero time means no fix has been recorded and start did not set one, so no warning
            // is raised.
            if (lastGPSFixTime != 0 && gpsTimeGap > (gpsDelayThreshold) ) {
                CoreEngineError coreEngineError = new CoreEngineError(11001, "WARNING GPS update delayed for 30 seconds");
                ErrorPublisher.getInstance().publishError(coreEngineError);
            }

            // There is a possibility that the Monitor has already been stopped, so make sure
            // that it is still started before registering the next alarm
            if (started)
            {
                // Rescheduling here keeps the check repeating even when no fixes arrive to
                // schedule it.
                AlarmHelper.scheduleAlarm(appContext, 1004, gpsDelayThreshold, new Intent(gpsDelayAlarmAction));
            }
        }
    };

    public GpsDelayMonitor(Context context, ProcessingContext listener) {
        super(context, listener);
        this.appContext = context;
        sensorDataReceiver = SensorDataReceiver.getInstance(context);
    }


    /**
     * Runs for each location update that SensorDataReceiver delivers to this listener.
     */
    private LocationUpdateManager.LocationUpdateListener gpsUpdateListener = enrichedLocation ->
    {
        lastGPSFixTime =  System.currentTimeMillis();

        //Reset the alarm mechanism so that it can determine whether the next update has taken too long
        AlarmHelper.scheduleAlarm(appContext, 1004, gpsDelayThreshold, new Intent(gpsDelayAlarmAction));
    };

    @Override
    public void start() {
        if (!started) {
            DebugLog debugLog = DebugLog.getInstance();
            // The start time counts as the last fix only when a DebugLog instance exists.
            // Otherwise the stored time stays as it was, 0 on a new instance, and warnings wait
            // for the first real fix.
            if( debugLog != null) {
                lastGPSFixTime = System.currentTimeMillis();
            }
            sensorDataReceiver.addLocationUpdateListener(gpsUpdateListener);

            CoreLogger.logVerbose( true, "GD_MNTR", "start", "Started");

            // The same value serves as both the alarm delay and the gap limit.
            gpsDelayThreshold = 30000L;

            if (null != appContext) {
                AlarmHelper.registerAlarmBroadcast(appContext, delayGPSAlarmBroadcastReceiver, gpsDelayAlarmAction);
                AlarmHelper.scheduleAlarm(appContext, 1004, gpsDelayThreshold, new Intent(gpsDelayAlarmAction));
                // Set only when the receiver and alarm were set up; with a null context, started
                // stays false.
                started = true;
            } else {
                CoreLogger.logVerbose(true ,"GD_MNTR", "start", "Unable to registerReceiver or alarm as context is null");
            }
        }
    }

    @Override
    public void stop() {

        if (started)
        {
            // Cleared first so that an alarm being handled at the same time does not schedule
            // another.
            started = false;
            sensorDataReceiver.removeLocationUpdateListener(gpsUpdateListener);
            if (null != appContext) {
                if (null != delayGPSAlarmBroadcastReceiver) {
                    CoreLogger.logVerbose(true, "GD_MNTR", "stop", "Stopped");
                    AlarmHelper.unregisterAlarmBroadcast(appContext, delayGPSAlarmBroadcastReceiver);
                } else {
                    CoreLogger.logVerbose(true, "GD_MNTR", "stop", "Unable to unregisterReceiver as delayGPSAlarmBroadcastReceiver is null");
                }
                // Uses the same request code and action as scheduling.
                AlarmHelper.cancelAlarm(appContext, 1004, new Intent(gpsDelayAlarmAction));
            }  else {
                CoreLogger.logVerbose(true, "GD_MNTR", "stop" , "Unable to unregisterReceiver and Alarm as context is null");
            }
        }
    }
}
