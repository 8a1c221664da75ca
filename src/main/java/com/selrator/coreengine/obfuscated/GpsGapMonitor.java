/*
 * Ends the current trip when location fixes stop arriving or arrive too far apart. Each update
 * that TripEventMonitor lets through does one of two things. If the gap since the previous fix
 * reaches the remote-configured inactivity timeout, it stops the trip at once. Otherwise it
 * schedules alarm 1002, with this monitor's action, maxGapDurationMs ahead. If that alarm's
 * broadcast arrives, it also stops the trip. start registers the alarm receiver and stop
 * unregisters it and cancels the alarm.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;

public class GpsGapMonitor extends TripEventMonitor
{
    private static final String TAG = "GG_MNTR";
    private static final String maxGapAlarmAction =
            EngineUtils.getPackageNameOrDefault() + ".driving.monitors.ACTION_MAX_GAP_DURATION_MONITOR_ALARM";

    /**
     * Only stopped is given a value here; started defaults to false. started keeps start and stop
     * from running twice, and stopped makes stopTrip act once until the next start.
     */
    private boolean started, stopped = false;

    private BroadcastReceiver maxGapAlarmReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            CoreLogger.logVerbose(true, TAG, "onReceive", "there is a gap in updates");
            // The alarm path logs timer id 1, while the gap path logs -1, so the log shows which
            // one ended the trip.
            stopTrip(1);
        }
    };
    /**
     * The two thresholds come from different sources. This one, from remote config, is compared
     * with the gap between consecutive fixes. maxGapDurationMs, from TripStopDurations, sets the
     * alarm delay. Both are multiplied by 1000, so a value of 120 becomes 120000 ms.
     */
    private final long locationInactivityTimeoutMs =
            RemoteConfigUtil.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.class)
                    .getLocationInactivityTimeout() * 1000L;
    private final long maxGapDurationMs = TripStopDurations.getLocationInactivityTimeout() * 1000L;

    public GpsGapMonitor(Context context, ProcessingContext processingContext)
    {
        super(context, processingContext);
    }

    private void stopTrip(int timeoutId)
    {
        // stopped is set before stop() and before the controller call, so a second trigger cannot
        // report the stop again.
        if (!stopped)
        {
            stopped = true;
            stop();
            // Reports status 7 with code 0 to the controller.
            tripController.setStatusWithCode(7, 0);
            CoreLogger.logVerbose(true, TAG, "stopTrip", "Trip stopped by GpsGapMonitor timerId: " + timeoutId);
        }
    }

    @Override
    public void start()
    {
        // Clearing stopped lets a restarted monitor end a trip again.
        stopped = false;

        if (!started)
        {
            // super.start may call onLocationUpdate synchronously with the controller's current
            // sample, so an alarm can be scheduled before the receiver below is registered.
            super.start();
            CoreLogger.logVerbose(true, TAG, "start", "Started");
            if (context != null)
            {
                AlarmHelper.registerAlarmBroadcast(context, maxGapAlarmReceiver, maxGapAlarmAction);
                // started is set only after registration, so with a null context the next start
                // tries again.
                started = true;
            } else
            {
                CoreLogger.logVerbose(true, TAG, "start", "Unable to register alarm as context is null");
            }
        }
    }

    @Override
    public void stop()
    {
        if (started)
        {
            // started is cleared first, so a repeated or nested stop (stopTrip calls stop) returns
            // at once.
            started = false;
            super.stop();
            if (context != null)
            {
                if (maxGapAlarmReceiver != null)
                {
                    try
                    {
                        CoreLogger.logVerbose(true, TAG, "stop", "Stopped");
                        AlarmHelper.unregisterAlarmBroadcast(context, maxGapAlarmReceiver);
                    } catch (Exception e)
                    {
                        CoreLogger.logInfo(true, TAG, "stop", "Exception :" + e.getLocalizedMessage());
                    }
                } else
                {
                    CoreLogger.logVerbose(true, TAG, "stop", "Unable to unregisterReceiver as " + "maxGapAlarmBroadcastReceiver is null");
                }
                // Uses the same request code 1002 and action as the scheduling call in
                // onLocationUpdate.
                AlarmHelper.cancelAlarm(context, 1002, new Intent(maxGapAlarmAction));
            } else
            {
                CoreLogger.logVerbose(true, TAG, "stop", "Unable to unregisterReceiver and Alarm as context is null");
            }
        }
    }

    @Override
    public void onLocationUpdate(LocationSample updatedLocation)
    {
        if (updatedLocation != null && updatedLocation.getCurrentLocation() != null)
        {
            long newUpdateTime = updatedLocation.getCurrentLocation().getTime();
            long previousUpdateTime;
            if (updatedLocation.getPreviousLocation() == null)
            {
                // A first fix with no previous one gives a gap of zero, so it only schedules the
                // alarm.
                previousUpdateTime = newUpdateTime;
            } else
            {
                previousUpdateTime = updatedLocation.getPreviousLocation().getTime();
            }

            // With a 60000 ms timeout, fixes at 10:00:00 and 10:01:05 differ by 65000 ms, so the
            // trip stops and no alarm is scheduled. Fixes 5000 ms apart schedule the alarm
            // instead.
            if (!shouldStopTrip(newUpdateTime, previousUpdateTime))
            {
                AlarmHelper.scheduleAlarm(context,
                        1002, maxGapDurationMs,
                        new Intent(maxGapAlarmAction));
            }
        }
    }

    /**
     * Stops the trip as a side effect before returning true.
     */
    private boolean shouldStopTrip(long newUpdateTime, long previousUpdateTime)
    {
        if ((newUpdateTime - previousUpdateTime) >= locationInactivityTimeoutMs)
        {
            CoreLogger.logVerbose(true, TAG, "shouldStopTrip", "Current Time (" + newUpdateTime + ") : " +
                    EngineUtils.formatTime(newUpdateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") +
                    " , " + "Last Received Time (" +
                    previousUpdateTime + ") : " + EngineUtils.formatTime(previousUpdateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
            stopTrip(-1);
            return true;
        }
        return false;
    }
}
