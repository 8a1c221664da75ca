/*
 * Keeps an alarm tied to the trip's location flow. Every location update schedules an alarm with
 * request code 1009 and an app-specific action, and stop cancels it using the same code and
 * intent. The nested receiver only logs when that alarm is delivered. The interval is computed
 * once, when the class loads, from the configured location duration.
 */
package com.selrator.coreengine.driving.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.selrator.coreengine.obfuscated.AlarmHelper;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.LocationSample;
import com.selrator.coreengine.obfuscated.ProcessingContext;
import com.selrator.coreengine.obfuscated.TripEventMonitor;
import com.selrator.coreengine.obfuscated.TripStopDurations;

public class ProcessRecreateMonitor extends TripEventMonitor {
    public static String TAG = "PRM";

    /**
     * Built once in the constructor, so scheduling and cancelling both use an intent with the same
     * target class and action; that is what lets cancelAlarm in stop match the alarm set in
     * onLocationUpdate.
     */
    private final Intent alarmIntent;
    /**
     * Twice the location duration, in milliseconds; for example a duration of 30 seconds gives 30
     * × 1000 × 2 = 60000 ms.
     */
    private static final int recreateIntervalMs =
            (int) (TripStopDurations.getLocationDurationSeconds()
                    * DateUtils.SECOND_IN_MILLIS
                    * 2);
    /**
     * Prefixed with the package name so the action is specific to the host app, and the same
     * string is set on every intent this class builds.
     */
    private static final String recreateAction =
            EngineUtils.getPackageNameOrDefault() + ".driving.monitors.ACTION_OS_PROCESS_RECREATE_ALARM";

    public ProcessRecreateMonitor(Context context, ProcessingContext trip) {
        super(context, trip);
        alarmIntent = new Intent(this.context, ProcessRecreateBroadCastReceiver.class);
        alarmIntent.setAction(recreateAction);
    }

    public static void scheduleRecreateAlarm(Context context) {
        Intent intent = new Intent(context, ProcessRecreateBroadCastReceiver.class);
        intent.setAction(recreateAction);
        AlarmHelper.cancelAlarm(context, 1009, intent);
    }

    @Override
    public void start() {
        CoreLogger.logVerbose(true, TAG, "start", "ProcessRecreateMonitor Started");
        super.start();
    }

    @Override
    public void stop() {
        CoreLogger.logVerbose(true, TAG, "stop", "ProcessRecreateMonitor Stopped");
        if (alarmIntent != null) {
            AlarmHelper.cancelAlarm(context, 1009, alarmIntent);
        }
        super.stop();
    }

    @Override
    public void onLocationUpdate(LocationSample location) {

        AlarmHelper.scheduleAlarm(context, 1009, recreateIntervalMs, alarmIntent);
    }

    /**
     * Receives the process-recreate alarm and logs that it fired.
     */
    public static class ProcessRecreateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CoreLogger.logVerbose(true, TAG, "ProcessRecreateBroadCastReceiver", "Process_recreated");
        }
    }

}
