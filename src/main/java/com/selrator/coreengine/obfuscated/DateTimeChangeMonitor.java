/*
 * Watches system date, time and time zone broadcasts during a trip and stops monitoring when the
 * wall clock jumps too far from the moment the last location arrived. start registers the receiver
 * once and clears the stored time-zone-changed flag, and stop unregisters it. onLocationUpdate
 * stamps lastLocationTime, which the receiver reads through the static accessor. A zone change
 * only sets the flag and gives tripController a fresh offset. A clock jump backwards of more than
 * 30 s, or forwards of at least the configured location duration, calls stop and then sets status
 * 5 with 0 on tripController.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrator.coreengine.internalbeans.TimeZoneInfo;

import java.util.TimeZone;

/**
 * Monitors system date, time and time zone changes during a trip.
 */
public class DateTimeChangeMonitor extends TripEventMonitor {

    /**
     * One receiver instance serves for the monitor's whole life, so the same object that start
     * registers is the one stop unregisters; as an inner anonymous class it reads the outer
     * monitor's state and tripController.
     */
    private BroadcastReceiver dateTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CoreLogger.logVerbose(true,"DTC_MNTR", "onReceive", "Date Time Changed : "
                    + "Action : " + intent.getAction());
            // A zone change leaves the epoch clock untouched, so this branch never stops
            // monitoring; it marks the change and pairs the current epoch time with the new
            // offset.
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                DataStore.setTimeZoneChanged(context, true);
                CoreLogger.logVerbose(true,"DTC_MNTR", "onReceive Time zone changed", "Current timezone : "
                        + TimeZone.getDefault().getID() + ""
                        + "Current Timezone RawOffset : " + TimeZone.getDefault().getRawOffset());
                tripController.setTimeZoneInfo(new TimeZoneInfo(System.currentTimeMillis(), EngineUtils.getTimeZoneOffset()));
            } else {
                long currentTime = System.currentTimeMillis();
                // If no location has arrived yet, this is 0. The change is then ignored, as there
                // is no receipt time to compare the clock with.
                long lastReceivedGPSTime = getLastLocationTime(DateTimeChangeMonitor.this);
                if (lastReceivedGPSTime == 0) {
                    return;
                }
                // The raw comparison below picks the direction, and this absolute gap is the size
                // of the jump. Example: last location at 1,000,000 ms and a clock now reading
                // 960,000 ms give a 40,000 ms backward jump, which is over the 30,000 ms limit, so
                // monitoring stops.
                long timeChangeInMillis = Math.abs(lastReceivedGPSTime - currentTime);
                if(lastReceivedGPSTime > currentTime) {
                    // backward time changed, if the time changed by more than 30 sec, stop trip, else no action
                    if (timeChangeInMillis > 30 * 1000) {
                        EngineUtils.sendUserFriendlyLog("Date Time Changed\n", context);
                        CoreLogger.logVerbose(true, "DTC_MNTR", "onReceive", "Current Time : "
                                + EngineUtils.formatTime(currentTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                                + "( " + currentTime + ") ," +
                                "   " +
                                " Last Received GPS Time : "
                                + EngineUtils.formatTime(lastReceivedGPSTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                                + " (" + lastReceivedGPSTime + ") "
                                + ",   " +
                                " Threshhold Time Change for Trip Stop : " + 30*1000);
                    } else {
                        CoreLogger.logVerbose(true, "DateTimeChangeMonitor", "onReceive", "Time change: " + timeChangeInMillis);
                        return;
                    }
                }else{
                    //forward time changed, if the time changed by at least the configured threshold, stop trip, else no action
                    if (timeChangeInMillis >= TripStopDurations.getLocationDurationSeconds() * 1000L) {
                        CoreLogger.logVerbose(true, "DTC_MNTR", "onReceive", "Current Time : "
                                + EngineUtils.formatTime(currentTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                                + " ("+ currentTime+") "
                                + ",  " +
                                " Last Received GPS Time : "
                                + EngineUtils.formatTime(lastReceivedGPSTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                                + " (" + lastReceivedGPSTime + ")"
                                + " , Time Change (in ms) : " + timeChangeInMillis
                                + "    " +
                                "Threshold Time Change for Trip Stop : " + TripStopDurations.getLocationDurationSeconds());
                        EngineUtils.sendUserFriendlyLog("Date Time Changed\n", context);
                        CoreLogger.logVerbose(true, "DTC_MNTR", "onReceive", "Stopping trip due to Time Change");
                    } else {
                        return;
                    }
                }
                    // Only the two stopping branches reach this point, because every other path
                    // returns first. stop unregisters this receiver, so no further broadcasts
                    // arrive until start is called again, and the status is set only after that.
                    stop();
                    tripController.setStatusWithCode(5, 0);
            }
        }
    };
    /**
     * Guards against registering the receiver twice in start and against unregistering it when it
     * was never registered in stop.
     */
    private boolean registered;
    /**
     * Set from System.currentTimeMillis rather than from the fix's GPS time, so the receiver
     * compares the device clock with itself.
     */
    private long lastLocationTime;

    /**
     * Static reader that the anonymous receiver calls with DateTimeChangeMonitor.this; the
     * instance must be non-null.
     */
    public static long getLastLocationTime(DateTimeChangeMonitor instance){
        return instance.lastLocationTime;
    }

    public DateTimeChangeMonitor(Context context, ProcessingContext monitorCallback) {
        super(context, monitorCallback);
    }

    @Override
    public void start() {
        // The parent start runs on every call, even when registration is skipped because it
        // already happened or because context is null.
        super.start();
        if (!registered) {
            if (context != null) {
                CoreLogger.logVerbose(true,"DTC_MNTR", "start", "Started");
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                // registers to system time and date changes
                context.registerReceiver(dateTimeReceiver, filter);
                // Resetting the flag at registration means it reflects only zone changes seen
                // during this monitoring session.
                DataStore.setTimeZoneChanged(context, false);
                registered = true;
            } else {
                // registered stays false here, so a later start call with a context will try
                // again.
                CoreLogger.logVerbose(true,"DTC_MNTR", "start", "Unable to registerReceiver as context is null");
            }
        }
    }

    @Override
    public void stop() {
        // The parent stop runs first on every call, whether or not the receiver is registered.
        super.stop();
        if (registered) {
            // unregisters from system time and date changes
            if (dateTimeReceiver != null && context != null) {
                CoreLogger.logVerbose(true,"DTC_MNTR", "stop", "Stopped");
                context.unregisterReceiver(dateTimeReceiver);
                // If context is null, registered stays true and the receiver stays registered, so
                // a later stop can retry.
                registered = false;
            } else {
                CoreLogger.logVerbose(true,"DTC_MNTR", "stop",
                        "Unable to stop dateTimeChangeBroadcastReceiver is null");
            }
        }
    }

    @Override
    public void onLocationUpdate(LocationSample locationSample) {
        // Only the arrival time is kept; the sample's own contents are not read.
        lastLocationTime = System.currentTimeMillis();
    }
}
