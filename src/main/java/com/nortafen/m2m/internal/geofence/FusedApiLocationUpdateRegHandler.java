/*
 * Registers for continuous fused-provider location updates, delivered as broadcasts to
 * LocationBroadcastReceiver. A single broadcast PendingIntent, keyed by the receiver class's hash
 * code, serves as both the delivery target and the registration flag. registerForLocationUpdates
 * checks permissions and any existing registration. It then builds a LocationRequest from
 * GeofenceConfig (priority, interval from the normal sleep, fastest interval, smallest
 * displacement) and hands it to FusedLocationProviderClient. Unregistering removes the updates and
 * cancels the PendingIntent. The receiver checks the action, tears the registration down when the
 * config prefers alarms, and otherwise forwards a LocationResult to an M2MLocationCallBack. If
 * only availability is reported, it forwards the last known location instead.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class FusedApiLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {
    public static final String logTag = "acmesdk." + FusedApiLocationUpdateRegHandler.class.getSimpleName();
    /**
     * Together with the explicit receiver class and the request code, this action identifies the
     * one PendingIntent used for registering, probing and removing updates.
     */
    public static final String intentAction = FusedApiLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";
    public Context context;
    public LocationManager locationManager;

    public FusedApiLocationUpdateRegHandler(Context context, LocationManager locationManager) {
        // Keeps the context as given. getLocationRequestPendingIntent still builds the
        // PendingIntent from the application context, so lookups match whichever context is
        // passed.
        this.context = context;
        this.locationManager = locationManager;
    }

    @Override
    public boolean isRegisteredForLocationUpdates() {

        PendingIntent pendingIntent = getLocationRequestPendingIntent(context,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_NO_CREATE);

        Log.i.debug(logTag, "isRegisteredForLocationUpdates() - pendingIntent = " + pendingIntent);
        return (pendingIntent != null) ? true : false;

    }

    @Override
    public void unregisterForLocationUpdates(Runnable afterUnregister) {

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = getLocationRequestPendingIntent(context,
                    (PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
        } else {
            pendingIntent = getLocationRequestPendingIntent(context,
                    PendingIntent.FLAG_NO_CREATE);
        }

        // With nothing registered, this returns before afterUnregister, so the callback runs only
        // when a registration was actually removed.
        if (pendingIntent == null) {
            Log.i.debug(logTag, "unregisterForLocationUpdates() - already unregistered for location updates");
            return;
        }
        Log.i.debug(logTag, "unregisterForLocationUpdates() - attempting to unregister for location updates");

        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        // removeLocationUpdates returns a task that is not awaited. The PendingIntent is cancelled
        // right away, which makes isRegisteredForLocationUpdates false and lets a later register
        // start over.
        locationClient.removeLocationUpdates(pendingIntent);
        pendingIntent.cancel();
        if (afterUnregister != null) {
            afterUnregister.run();
        }
    }

    @Override
    public void registerForLocationUpdates() {
        Context appContext = context.getApplicationContext();
        // Without location permissions nothing is registered, and the call returns with only a log
        // line.
        if (!M2MBeaconMonitor.hasLocationPermissions(context)) {
            Log.i.info(logTag, "registerForLocationUpdates() - No Location Permissions, Hence No Intents registered for Location Updates");
            return;
        }

        // An existing PendingIntent counts as registered, so repeated calls do not stack requests.
        if (isRegisteredForLocationUpdates()) {
            Log.i.debug(logTag, "registerForLocationUpdates() - Already registered, so returning");
            return;
        }

        GeofenceConfig config = GeofenceConfig.create(context.getApplicationContext());
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext);

        // The configured sleepSeconds becomes the normal sleep that sets the update interval
        // below.
        locationManager.setNormalSleep(appContext, config.sleepSeconds);
        Log.i.info(logTag, "registerForLocationUpdates() - geofence_normal_sleep: " + locationManager.getNormalSleep(appContext));

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = getLocationRequestPendingIntent(appContext,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = getLocationRequestPendingIntent(appContext,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Drop any earlier request bound to this pending intent before registering again
        mFusedLocationClient.removeLocationUpdates(pendingIntent);

        LocationRequest locationRequest = new LocationRequest();
        Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setPriority at " + config.locationUpdatePriority);
        locationRequest.setPriority(config.locationUpdatePriority);

        // Example: a normal sleep of 60 seconds gives an interval of 60000 ms.
        long interval = locationManager.getNormalSleep(appContext) * 1000; // convert to ms

        Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setInterval at " + interval);
        locationRequest.setInterval(interval);
        // A configured value of 0 (or below -1) falls back to the regular interval, -1 disables it
        long fastestInterval = interval;
        // Example with a 60000 ms interval: a configured 10 gives 10000 ms, and 0 keeps 60000 ms.
        // -1 skips the call entirely and leaves the request's own default.
        if (config.locationUpdateFastestInterval > 0) {
            fastestInterval = config.locationUpdateFastestInterval * 1000;
        }
        if (config.locationUpdateFastestInterval != -1) {
            locationRequest.setFastestInterval(fastestInterval);
            Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setFastestInterval at " + fastestInterval);
        } else {
            Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setFastestInterval entirely disabled");
        }
        int smallestDistance = config.smallestDisplacementForLocationUpdate;
        // A value of 0 falls back to minDistanceBeforeUpdate, and a positive value is used
        // directly (metres, per the API). A negative value sets no displacement filter. Example: 0
        // with minDistanceBeforeUpdate 50 gives 50.
        if (smallestDistance == 0) {
            Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setSmallestDisplacement at " + config.minDistanceBeforeUpdate);
            locationRequest.setSmallestDisplacement(config.minDistanceBeforeUpdate);
        } else if (smallestDistance > 0) {
            locationRequest.setSmallestDisplacement(smallestDistance);
        } else {
            Log.i.debug(logTag, "registerForLocationUpdates() - LocationRequest.setSmallestDisplacement not enabled");
        }

        // Updates keep arriving as broadcasts through this PendingIntent until
        // removeLocationUpdates is called with it.
        mFusedLocationClient.requestLocationUpdates(locationRequest, pendingIntent);
    }


    @Override
    public void cancelLocationUpdates() {
        unregisterForLocationUpdates(null);
    }

    /**
     * Builds the same explicit intent and request code on every call, so the registration, the
     * probe and the removal all resolve to one PendingIntent.
     */
    public final PendingIntent getLocationRequestPendingIntent(Context context, int flags) {
        final Intent locationChangedIntent = new Intent(intentAction);
        locationChangedIntent.setPackage(context.getPackageName());
        locationChangedIntent.setClass(context, LocationBroadcastReceiver.class);
        final PendingIntent pendingIntent = (PendingIntent.getBroadcast
                (context.getApplicationContext(), LocationBroadcastReceiver.class.hashCode(),
                        locationChangedIntent, flags));
        Log.i.debug(logTag, "getLocationRequestPendingIntent() - Getting pending intent " + intentAction +
                " for sleep interval " + locationManager.getNormalSleep(context));

        return pendingIntent;
    }

    /**
     * Used by the receiver for its action check. getLogTag likewise gives the receiver's log lines
     * the handler's tag.
     */
    public static String getIntentAction() {
        return intentAction;
    }

    public static String getLogTag() {
        return logTag;
    }


    public static class LocationBroadcastReceiver extends BroadcastReceiver {
        public static final String logTag = "acmesdk." + LocationBroadcastReceiver.class.getSimpleName();
        /**
         * Filled by dependency injection the first time onReceive finds it still null.
         */
        public AnalyticsManager analyticsManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ensure the m2m-beacon library was initialized, bail if it wasn't
            if (!M2MBeaconMonitor.isInitialized() && M2MServiceUtil.warnUninitialized(context, getClass(), "onReceive"))
                return;

            if (analyticsManager == null) {
                ComponentManager.instance.getOrCreateAppComponent(context).inject(this);
            }
            analyticsManager.logEvent("location_on_receive");

            String suffix = " - " + intent;
            final LocationManager locationManager = LocationManager.getInstance(context);

            LocationUpdatedHandler consumer = locationManager.locationUpdatedHandler;


            // A new callback is made for each broadcast. Both the direct result path and the
            // last-location path deliver to it.
            M2MLocationCallBack locationConsumer = new M2MLocationCallBack(context);
            final OnSuccessListener<Location> onSuccessListener = new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last-location task can succeed with null when no location is cached;
                    // that case is logged and dropped.
                    if (location == null) {
                        Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - Google lied.  We don't actually have a location available.");
                        return;
                    }
                    String message = location.getLatitude() + "," + location.getLongitude() + "; acc:" + location.getAccuracy();
                    locationManager.recordEvent("Location Update had LocationAvailability indicated true so from Fused " + message + suffix);
                    Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - Location Update had LocationAvailability indicated true so from Fused " + message + suffix);
                    locationConsumer.onLocationReceived(location);
                }
            };


            if (intent.getAction() != null && intent.getAction().equals(getIntentAction())) {
                GeofenceConfig geofenceSettings = GeofenceConfig.create(context);
                geofenceSettings.load();
                // When the config has switched to alarms, this receiver removes the fused
                // registration and discards the update. It does not start the alarm loop.
                if (geofenceSettings.alarmsOverLocationUpdate == true) {
                    Log.e(getLogTag(), "LocationBroadcastReceiver.onReceive() - we should be using the alarm based location update registration handler; exiting");
                    // A fresh handler can cancel the registration because its only state is the
                    // PendingIntent, which it looks up again by identity.
                    FusedApiLocationUpdateRegHandler fusedApiLocationUpdateUnregistrator = new FusedApiLocationUpdateRegHandler(context, LocationManager.getInstance(context));
                    fusedApiLocationUpdateUnregistrator.cancelLocationUpdates();
                    return;
                }
                if (!intent.getAction().equals(getIntentAction())) {
                    return;
                }
                Log.i.debug(getLogTag(), "LocationBroadcastReceiver.onReceive() - LOCATION INTENT " + suffix);
                try {
                    // A broadcast carrying a LocationResult is forwarded directly.
                    // Availability-only broadcasts carry no location, so the last known one is
                    // fetched instead.
                    if (LocationResult.hasResult(intent)) {
                        LocationResult locationResult = LocationResult.extractResult(intent);
                        locationConsumer.onLocationResult(locationResult);
                    } else {
                        if (LocationAvailability.hasLocationAvailability(intent)) {
                            LocationAvailability locationAvailability = LocationAvailability.extractLocationAvailability(intent);
                            if (locationAvailability.isLocationAvailable()) {
                                // Fetching the last location requires location permissions
                                if (M2MBeaconMonitor.hasLocationPermissions(context)) {
                                    FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);

                                    // Asynchronous: onReceive returns before either listener runs.
                                    locationClient.getLastLocation().addOnSuccessListener(onSuccessListener).
                                            addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    locationManager.recordEvent("Location Update had exception " + suffix);
                                                    Log.i.error(getLogTag(), "LocationBroadcastReceiver.onReceive() - Location Update had exception " + suffix, e);
                                                }
                                            });
                                } else {
                                    Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - No Location Permissions");
                                }
                            } else {
                                locationManager.recordEvent("Location Update intent LocationAvailability indicated no location " + suffix);
                                Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - No location location result " + suffix);
                            }

                        } else {
                            locationManager.recordEvent("Location Update had neither LocationAvailability nor LocationResult " + suffix);
                            Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - Location Update had neither LocationAvailability nor LocationResult " + suffix);
                        }
                    }
                } catch (Exception e) {
                    locationManager.recordEvent("Location Update had exception " + suffix);
                    Log.i.error(getLogTag(), "LocationBroadcastReceiver.onReceive() - Location Update had exception " + suffix, e);
                }
            } else {
                // Any broadcast without the expected action ends here and is recorded as a bad
                // intent.
                Log.i.info(getLogTag(), "LocationBroadcastReceiver.onReceive() - Bad intent" + suffix);
                LocationManager.getInstance(context).recordEvent("Bad intent" + suffix);
            }
        }


    }
}
