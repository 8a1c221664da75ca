/*
 * Drives periodic location checks through AlarmManager rather than continuous provider updates.
 * One broadcast PendingIntent targets AlarmBroadcastReceiver and uses that class's hash code as
 * its request code. It is both the alarm's target and the registration flag: if a FLAG_NO_CREATE
 * lookup finds it, a wake-up is treated as scheduled. registerForLocationUpdates stores the
 * configured sleep in the LocationManager and sets a single idle-allowed alarm. When the alarm
 * fires, the receiver requests a fresh fix and hands it to the location-updated handler. If the
 * config prefers alarms, it then cancels and re-registers, which schedules the next wake-up and
 * keeps the loop going.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

public class AlarmLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {
    public final static String logTag = "acmesdk." + AlarmLocationUpdateRegHandler.class.getSimpleName();
    /**
     * Matching the PendingIntent depends on this action, the explicit receiver component and the
     * request code together, so all lookups build the intent the same way.
     */
    public final static String intentAction = AlarmLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";
    public Context context;
    public LocationManager locationManager;

    public AlarmLocationUpdateRegHandler(Context context, LocationManager locationManager) {
        // Keeps the application context so the handler does not hold on to a shorter-lived caller
        // context.
        this.context = context.getApplicationContext();
        this.locationManager = locationManager;
    }

    @Override
    public boolean isRegisteredForLocationUpdates() {

        // FLAG_NO_CREATE only looks up an existing PendingIntent and yields null when none exists.
        // From Android 12 every PendingIntent call must state its mutability, hence the added
        // FLAG_MUTABLE.
        PendingIntent pendingIntent = getLocationRequestPendingIntent(context,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_NO_CREATE);
        Log.i.debug(logTag, "isRegisteredForLocationUpdates() - pendingIntent = " + pendingIntent);
        // Stays true after the alarm fires, because firing does not cancel the PendingIntent. Only
        // cancelLocationUpdates makes this false.
        return (pendingIntent != null) ? true : false;

    }

    @Override
    public void unregisterForLocationUpdates(Runnable afterUnregister) {
        // The callback runs even when nothing was scheduled, because cancelLocationUpdates returns
        // quietly in that case.
        cancelLocationUpdates();
        if (afterUnregister != null) {
            afterUnregister.run();
        }
    }

    @Override
    public void registerForLocationUpdates() {

        // Guards against double-scheduling: an existing PendingIntent means an alarm is pending,
        // so the sleep setting is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null) {
                Log.e(logTag, "registerForLocationUpdates() - loop is already scheduled");
                return;
            }
        } else {
            if (getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null) {
                Log.e(logTag, "registerForLocationUpdates() - loop is already scheduled");
                return;
            }
        }


        // Loads fresh settings so a changed sleepSeconds takes effect on the next scheduling. The
        // value is stored in the LocationManager, and getNormalSleep reads it back below.
        GeofenceConfig geofenceConfig = GeofenceConfig.create(context);
        geofenceConfig.load();// load current settings
        locationManager.setNormalSleep(context, geofenceConfig.sleepSeconds);
        Log.i.info(logTag, "registerForLocationUpdates() - geofence_normal_sleep: " + locationManager.getNormalSleep(context));

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT creates the PendingIntent or reuses the existing one with the
            // same identity, so register and cancel always refer to the same object.
            pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Without a last known location, wake up again after 5 seconds
        long wakeTime = System.currentTimeMillis() +
                ((locationManager.locationCache.getLastLocation() == null) ? 5 * 1000 : locationManager.getNormalSleep(context) * 1000);

        // Example: with sleepSeconds 300 and a cached location, wakeTime is now plus 300000 ms.
        // With no cached location it is now plus 5000 ms.
        Log.e(logTag, "registerForLocationUpdates() - currentInterval is " + locationManager.getNormalSleep(context) + ", currentTime is " + new Date() + ", wakeTime is " + new Date(wakeTime));
        // RTC_WAKEUP wakes the device at a wall-clock time, and setAndAllowWhileIdle fires even in
        // Doze, but only once. The receiver must schedule the following alarm itself.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeTime, pendingIntent);

    }

    @Override
    public void cancelLocationUpdates() {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        }

        if (pendingIntent == null) {
            Log.e(logTag, "unregisterForLocationUpdates() -already unregistered for location updates");
            return;
        }
        Log.i.debug(logTag, "unregisterForLocationUpdates() -canceling pending intent " + pendingIntent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is cancelled first, then the PendingIntent itself. Cancelling the
        // PendingIntent is what makes later FLAG_NO_CREATE lookups return null, so
        // isRegisteredForLocationUpdates reports false and registerForLocationUpdates can schedule
        // again.
        alarmManager.cancel(pendingIntent);

        pendingIntent.cancel();

    }

    /**
     * Receives each alarm. It acts only when the LocationManager's current registration handler is
     * this alarm-based type.
     */
    public static class AlarmBroadcastReceiver extends BroadcastReceiver {
        public final static String logTag = "acmesdk." + AlarmBroadcastReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ensure the m2m-beacon library was initialized, bail if it wasn't
            if (!M2MBeaconMonitor.isInitialized() && M2MServiceUtil.warnUninitialized(context, getClass(), "onReceive"))
                return;

            Log.e(logTag, "onReceive() - received intent = " + intent);
            // First grab a LocationUpdateRegistrationHandler.  If we're registered for location updates at the time of the alarm,
            // it should be an AlarmLocationUpdateRegHandler class
            LocationUpdateRegistrationHandler l = LocationManager.getInstance(context).registrationHandler;
            GeofenceConfig config = GeofenceConfig.create(context);
            config.load();

            // isAssignableFrom also accepts subclasses. With any other handler type the broadcast
            // is ignored and no further alarm is scheduled.
            if (AlarmLocationUpdateRegHandler.class.isAssignableFrom(l.getClass())) {
                AlarmLocationUpdateRegHandler handler = (AlarmLocationUpdateRegHandler) l;
                Log.e(logTag, "onReceive() - fetching an initial fix");
                // Attempt to grab an initial fix
                handler.requestInitialFix(config);
                // then re-kick the AlarmManager when alarms are preferred over location updates
                if (config.alarmsOverLocationUpdate) {
                    // The cancel is required before re-registering. The fired alarm's
                    // PendingIntent still exists, and registerForLocationUpdates would otherwise
                    // return early as already scheduled. When alarmsOverLocationUpdate is false,
                    // no next alarm is set and the loop stops.
                    handler.cancelLocationUpdates();
                    handler.registerForLocationUpdates();
                }
            }
        }
    }

    /**
     * Records the wake-up event, then asks the LocationManager for one location bounded by the
     * configured accuracy and timeout. The result arrives through the callback, which wraps it in
     * a UserLocation for the location-updated handler.
     */
    public final void requestInitialFix(final GeofenceConfig geofenceConfig) {
        final LocationManager locationManager = LocationManager.getInstance(context);
        locationManager.recordEvent("AlarmBroadcastReceiver at " + new Date());
        locationManager.requestLocation(context.getApplicationContext(),
                geofenceConfig.desiredAccuracyTimeout,
                geofenceConfig.desiredAccuracy, location -> {
                    Log.e(logTag, "doLocationUpdate() - AlarmBroadcastReceiver has location " + location);
                    locationManager.locationUpdatedHandler.onLocationUpdated(new UserLocation(location));
                });
    }

    /**
     * Builds an explicit intent (action, package, receiver class) with a fixed request code, so
     * every call with the same flags resolves to the same PendingIntent.
     */
    public final PendingIntent getLocationRequestPendingIntent(Context context, int flags) {
        final Intent locationChangedIntent = new Intent(intentAction);
        locationChangedIntent.setPackage(context.getPackageName());
        locationChangedIntent.setClass(context, AlarmBroadcastReceiver.class);

        final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = (PendingIntent.getBroadcast
                    (context.getApplicationContext(), AlarmBroadcastReceiver.class.hashCode(), locationChangedIntent, flags));
        } else {

            pendingIntent = (PendingIntent.getBroadcast
                    (context.getApplicationContext(), AlarmBroadcastReceiver.class.hashCode(), locationChangedIntent, flags));
        }

        Log.i.debug(logTag, "getLocationRequestPendingIntent() - Getting pending intent " + intentAction +
                " for sleep interval " + locationManager.getNormalSleep(context));

        return pendingIntent;
    }
}
