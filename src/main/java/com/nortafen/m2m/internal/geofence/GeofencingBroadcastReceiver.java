/*
 * Turns Play services geofencing broadcasts into store location reports and geofence bookkeeping.
 * onReceive injects its dependencies on first use, decodes the GeofencingEvent and picks a user
 * location. When the batch boundary fence triggers, it starts a fetch of new locations, and it
 * returns early if that fence triggered alone. It then drops the boundary fence, finds the closest
 * store and its matching fence, notifies LocationManagerCallbacks listeners and dispatches on the
 * transition: entry (when dwellTime is 0) and dwell (when it is positive) send a
 * LocationNotifyNetTask, exit sends a LocationNotifyExitNetTask, and dwell or exit on a
 * never-expiring fence resets all geofences instead. Entry and exit also update the beacon sleep
 * state in the shared State singleton and the triggered-geofence list held by LocationManager.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestBase;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.preferences.PermissionsChange;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import javax.inject.Provider;

/**
 * Receives broadcasts about geofencing events. Such broadcasts contain information about the
 * geofences (entry, exit and dwell events) as well as an indication of which kind of
 * transition the event was.
 */
public class GeofencingBroadcastReceiver extends BroadcastReceiver {
    /**
     * Prefixed tag used for every log call in this receiver.
     */
    public static final String LOG_TAG = "inmarket." + GeofencingBroadcastReceiver.class
            .getSimpleName();

    /**
     * Filled in by GeofencingBroadcastReceiver_MembersInjector during the lazy injection in
     * onReceive; handleGeofenceEntry2 calls get() on it for each entry that sends a notify.
     */
    public Provider<AbTestLocationNotifyNetTask> abTestProvider;
    /**
     * Stays null until onReceive injects this receiver, and onReceive uses that null as its cue to
     * inject, so the methods that log analytics events expect onReceive to have run first.
     */
    public AnalyticsManager analyticsManager;

    /**
     * Android creates receivers through a public no-argument constructor, which is why the fields
     * are injected later rather than passed in.
     */
    public GeofencingBroadcastReceiver() {
    }

    /**
     * Called for sentinel fences on dwell or exit. Rather than resetting inline, it queues
     * refreshGeofences on the LocationManager through post, so the reset runs wherever that
     * manager runs its posted work; loc is passed through to resetGeofences.
     */
    public static void expireGeofence2(Context context, UserLocation loc) {
        Log.instance.verbose(LOG_TAG, "expireGeofence() - needs to remove all geofences and fetch new ones.");

        final LocationManager lm = LocationManager.getInstance(context);
        // Queue this on the LocationManager
        lm.post(() -> GeofencingBroadcastReceiver.refreshGeofences(lm,
                context, loc));
    }

    /**
     * Hands the reset of all geofences to LocationManager.resetGeofences along with the triggering
     * location.
     */
    public static void refreshGeofences(LocationManager lm, Context appContext, UserLocation loc)

    {
        lm.resetGeofences(appContext, loc);
    }

    private void onLocationNotifySuccess() {
        analyticsManager.logEvent("on_location_notify_net_task_success");
    }

    /**
     * Error listener wired only for A/B variant B in handleGeofenceEntry2. It bumps the scan retry
     * count held by State and, while getScanRetries() reports a positive value, schedules the same
     * task instance again with a delay argument of 30, so the retry reuses its location and
     * location id; otherwise it logs the error analytics event.
     */
    private void onLocationNotifyError(LocationNotifyNetTask taskToRetry, M2MError error) {
        final State state = State.getInstance();
        state.incrementScanRetries();

        if (state.getScanRetries() > 0) {
            ExecutorUtil.executeDelayed(taskToRetry, 30);
        } else {
            analyticsManager.logEvent("on_location_notify_net_task_error");
        }
    }

    /**
     * Adapter for the Kotlin callback given to PermissionsChange.checkAndUpdatePermissionState,
     * which must return Unit; it runs the entry handler and returns null as the result.
     */
    private Unit runGeofenceEntry(Context applicationContext, GeofenceConfig config,
                                  State state, List<Geofence> triggered,
                                  Geofence closest, UserLocation loc,
                                  StoreLocation closestStoreLoc) {
        this.handleGeofenceEntry2(applicationContext, config, state, triggered, closest, loc,
                closestStoreLoc);
        return null;
    }

    /**
     * Same adapter for exit handling; exit needs neither the config nor the store location.
     */
    private Unit runGeofenceExit(Context applicationContext, State state,
                                 List<Geofence> triggered,
                                 Geofence closest,
                                 UserLocation loc) {
        this.handleGeofenceExit2(applicationContext, state, triggered, closest, loc);
        return null;
    }

    /**
     * A geofence that never expires (expiration time -1) is a sentinel. Dwell and exit handling refresh all geofences for
     * it instead of sending a location notify.
     */
    public Boolean isSentinelLocation(Geofence geo) {
        // -1 is the value of Geofence.NEVER_EXPIRE in the Play services API.
        if (geo.getExpirationTime() == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds " Loc:<request id>" per geofence, e.g. two fences "12" and "34" give " Loc:12 Loc:34". The
     * result is also logged at debug level.
     */
    public final String describeGeofences(List<Geofence> receivedGeofences) {
        StringBuilder geofenceListSb = new StringBuilder();

        // An empty list gives an empty string, and a boundary fence is included if it is in the
        // list.
        for (Geofence geofence : receivedGeofences) {
            geofenceListSb.append(" Loc:").append(geofence.getRequestId());
        }

        Log.instance.debug(LOG_TAG, "getDeviceLogGeofenceListString() - geofence list: - " + geofenceListSb.toString());
        return geofenceListSb.toString();
    }

    /**
     * Device log event names for the Play services transition constants: 1 is
     * GEOFENCE_TRANSITION_ENTER, 2 is EXIT and 4 is DWELL; any other value, such as 3, maps to
     * "unknow-event".
     */
    public final String eventName(int transition) {
        switch (transition) {
            case 1:
                return "geo-region-entry";
            case 2:
                return "geo-region-exit";
            case 4:
                return "geo-dwell";
            default:
                return "unknow-event";
        }
    }

    /**
     * Skips fences whose request id equals the boundary id ignoring case and returns the first
     * other one, or null if the list is empty or holds only boundary fences. Example:
     * ["M2M-LOCATIONS-BATCH-BOUNDARY", "12", "34"] returns the fence "12".
     */
    public final Geofence firstNonBoundaryGeofence(List<Geofence> geofences) {
        for (Geofence geofence : geofences) {
            if (geofence.getRequestId().equalsIgnoreCase("m2m-locations-batch-boundary")) {

            } else {
                return geofence;
            }
        }

        return null;
    }

    /**
     * A label is treated as dwell by comparing its text with the dwell string, and then gets the
     * configured dwell time appended. Example: transition 4, dwellTime 60 and fences "12" and "34"
     * give "<dwell label> for 60 seconds: 12, 34"; with no fences the message ends in ": ".
     */
    public final String buildEventMessage(Context appContext, int transition, List<Geofence> receivedGeofences) {
        // Loaded on every call, even when the transition is not dwell and dwellTime goes unused.
        GeofenceConfig config = GeofenceConfig.create(appContext);
        String label = getEventLabel(appContext, transition);
        if (label.equalsIgnoreCase(appContext.getString(R.string.d))) {
            label = label + " for " + config.dwellTime + " seconds";
        }

        ArrayList<String> geofenceNames = new ArrayList<>();
        for (Geofence g : receivedGeofences) {
            geofenceNames.add(g.getRequestId());
        }
        String msg = label + ": " + TextUtils.join(", ", geofenceNames);
        return msg;
    }

    /**
     * Resolves the user-visible label from string resources for transitions 1, 2 and 4; any other
     * code gets the resource from the default case.
     */
    public final String getEventLabel(Context appContext, int transition) {
        switch (transition) {
            case 1:
                return appContext.getString(R.string.e);
            case 2:
                return appContext.getString(R.string.f);
            case 4:
                return appContext.getString(R.string.d);
            default:
                return appContext.getString(R.string.i);
        }
    }

    /**
     * Sends a location notify for a dwell transition only when dwellTime is positive; entry
     * handling covers a dwellTime of 0, so with a negative value neither handler sends one.
     */
    public final void handleGeofenceDwell2(Context appContext, GeofenceConfig config,
                                           List<Geofence> receivedGeofences,
                                           Geofence closestMatchingGeofence,
                                           UserLocation loc) {
        String targetId;

        Log.instance.verbose(LOG_TAG, "entered");

        if (config.dwellTime > 0) {
            // The target id comes from the fence matched to the closest store if there is one,
            // else from the first non-boundary fence in the received list, else it is null.
            if (closestMatchingGeofence != null) {
                targetId = closestMatchingGeofence.getRequestId();
            } else if (receivedGeofences.size() > 0) {
                closestMatchingGeofence = firstNonBoundaryGeofence(receivedGeofences);
                targetId = closestMatchingGeofence.getRequestId();
            } else {
                Log.instance.debug(LOG_TAG, "handleGeofenceDwell() - LocationId is null");
                targetId = null;
            }

            // The task is built before the sentinel check but executed only in the non-sentinel
            // branch, where its id and GPS flag are set again.
            LocationNotifyNetTask task = new LocationNotifyNetTask();
            task.location = loc;
            task.locationId = targetId;
            task.haveGPSLocation = true;

            // The check uses closestMatchingGeofence after the fallback above may have replaced it
            // with the first non-boundary fence.
            if (isSentinelLocation(closestMatchingGeofence)) {
                expireGeofence2(appContext, loc);
            } else {
                task.locationId = targetId;
                task.haveGPSLocation = true;
                ExecutorUtil.execute(task);
            }
        } else {
            Log.instance.debug(LOG_TAG, "handleGeofenceDwell() - not handling here, as min dwell time is not set");
        }
    }

    /**
     * Records the fences as triggered, sets beacon sleep for being inside a geofence and, when
     * dwellTime is 0, sends a location notify for the target fence.
     */
    public final void handleGeofenceEntry2(Context appContext, GeofenceConfig config,
                                           State state, List<Geofence> receivedGeofenceList,
                                           Geofence closestMatchingGeofence, UserLocation loc,
                                           StoreLocation storeLocation) {

        LocationManager lm = LocationManager.getInstance(appContext);

        String targetId;

        /*
         * Keep track of all received geofences
         */
        lm.getTriggeredGeofences().addAll(receivedGeofenceList);

        /*
         * Starting geofence may have impact on beacon, so may need to reset the beacon sleep
         * delay state
         */
        state.getBeaconSleepState();

        // Reads foreground status through State.getInstance(), which in onReceive is the same
        // object passed in as state.
        final boolean inForeground = State.getInstance().isAppInForeground(appContext);

        if (inForeground) {
            // When the app is in the foreground we will always reset the beacon.
            state.setBeaconSleepState(State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
        } else {
            // In the background use the inside-geofence beacon sleep state
            state.setBeaconSleepState(State.BEACON_SLEEP_STATE
                    .INSIDE_GEOFENCE_RESET_BEACON_SLEEP);
        }

        // Entry sends the notify only when no dwell time is set; with a positive dwellTime the
        // dwell transition sends it instead.
        if (config.dwellTime == 0) {
            // Same target id choice as in handleGeofenceDwell2; unlike dwell and exit there is no
            // sentinel check here, so a never-expiring fence is reported like any other.
            if (closestMatchingGeofence != null) {
                targetId = closestMatchingGeofence.getRequestId();
            } else if (receivedGeofenceList.size() > 0) {
                closestMatchingGeofence = firstNonBoundaryGeofence(receivedGeofenceList);
                targetId = closestMatchingGeofence.getRequestId();
            } else {
                Log.instance.debug(LOG_TAG, "handleGeofenceEntry() - LocationId is null");
                targetId = null;
            }

            LocationNotifyNetTask task = new LocationNotifyNetTask();

            task.location = loc;
            task.locationId = targetId;
            task.haveGPSLocation = true;
            // Every entry notify reports success as an analytics event through
            // onLocationNotifySuccess.
            task.setSuccessListener(this::onLocationNotifySuccess);

            // Only when this test is enabled and in variant B does the task get the retrying error
            // listener, with State's scan retry count reset before the task runs; otherwise a
            // failed notify is not retried here.
            AbTestBase abTestRetryTask = abTestProvider.get();
            if (abTestRetryTask.isEnabled() && abTestRetryTask.getVariant() == AbTestBase.TestVariant.VARIANT_B) {
                task.setErrorListener(error -> onLocationNotifyError(task, error));
                State.getInstance().resetScanRetries();
            }

            // Logged before execution, so this count includes notifies that later fail.
            analyticsManager.logEvent("on_location_notify_net_task");
            ExecutorUtil.execute(task);
        } else {
            Log.instance.debug(LOG_TAG, "handleGeofenceEntry() - not handling here, as min dwell time is set");
        }
    }

    /**
     * Unlike entry and dwell, exit sends its notify whatever dwellTime is.
     */
    public final void handleGeofenceExit2(Context appContext, State state,
                                          List<Geofence> receivedGeofenceList,
                                          Geofence closestMatchingGeofence, UserLocation loc) {
        Log.instance.verbose(LOG_TAG, "handleGeofenceExit() - entered");

        String targetId;
        LocationManager lm = LocationManager.getInstance(appContext);
        // Exited fences leave LocationManager's triggered list, and what remains drives the
        // background beacon sleep state. Example: with "12" and "34" triggered, an exit of "12"
        // leaves one, so the inside-geofence reset sleep is kept; a later exit of "34" empties the
        // list and switches to BEACON_SLEEP_DECAY.
        lm.getTriggeredGeofences().removeAll(receivedGeofenceList);

        if (State.getInstance().isAppInForeground(appContext)) {
            // If the app is in the foreground we will always reset beacon scanning behavior
            state.setBeaconSleepState(State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
        } else {
            // If the app is in the background check if there are any geofenced still found
            // and if not set the beaconSleepDecay
            if (lm.getTriggeredGeofences().size() > 0) {
                state.setBeaconSleepState(State.BEACON_SLEEP_STATE.INSIDE_GEOFENCE_RESET_BEACON_SLEEP);
            } else {
                state.setBeaconSleepState(State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY);
            }
        }

        // Exit uses the LocationNotifyExitNetTask subclass but fills the same fields as the entry
        // task.
        LocationNotifyNetTask task = new LocationNotifyExitNetTask();
        task.location = loc;

        // Same target id choice as in handleGeofenceDwell2.
        if (closestMatchingGeofence != null) {
            targetId = closestMatchingGeofence.getRequestId();
        } else if (receivedGeofenceList.size() > 0) {
            closestMatchingGeofence = firstNonBoundaryGeofence(receivedGeofenceList);
            targetId = closestMatchingGeofence.getRequestId();
        } else {
            Log.instance.debug(LOG_TAG, "handleGeofenceExit() - LocationId is null");
            targetId = null;
        }

        if (isSentinelLocation(closestMatchingGeofence)) {
            expireGeofence2(appContext, loc);
        } else {
            task.locationId = targetId;
            task.haveGPSLocation = true;

            ExecutorUtil.execute(task);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Whether processing continues without SDK initialization is decided by warnUninitialized:
        // a true result ends the broadcast here, a false one lets it run on.
        if (!M2MBeaconMonitor.isInitialized()) {
            if (M2MServiceUtil.warnUninitialized(context, getClass(), "onReceive")) {
                return;
            }
        }

        // Receivers are created by the system, so the app component injects both fields on the
        // first broadcast this instance gets.
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(context).inject(this);
        }
        analyticsManager.logEvent("geo_fencing_on_receive");

        Log.instance.verbose(LOG_TAG, "onReceive() - " + "entered");
        final GeofenceConfig config = GeofenceConfig.create(context);

        // The intent's text is appended to each device log entry sent from this broadcast.
        final String deviceLogTag = " - " + intent.toString();

        final Context applicationContext = context.getApplicationContext();
        State.getInstance().setAppContext(applicationContext);

        // Initialize the geofencing event from the intent.
        GeofencingEvent event =
                GeofencingEvent.fromIntent(intent);

        // Test that the event does not contain an error.
        if (event.hasError()) {
            // Translate the error code into a message
            String errorMessage = LocationUtil.getMessageForCode(
                    applicationContext,
                    event.getErrorCode());
            // An event with an error is logged and dropped; nothing is fetched, notified or
            // written to the device log.
            Log.instance.error(LOG_TAG,
                    "onReceive() - geofencing event " + event + " has an error: " + errorMessage);

            return;
        }

        final int transition;
        UserLocation loc;

        // With a compile-time Play services version code of at least 5000000, the event's own
        // triggering location is used; otherwise the last user location persisted in
        // LocationManagerState, which may be null, is used instead.
        if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 5000000) {
            Log.instance.verbose(LOG_TAG, "onReceive() - " + "going with geofence triggering location");
            transition = event.getGeofenceTransition();
            loc = new UserLocation(event.getTriggeringLocation());
        } else {
            Log.instance.verbose(LOG_TAG, "onReceive() - " + "going with persistentState last user location");
            final LocationManager lm = LocationManager.getInstance(context);
            final LocationManagerState persistentState = lm.persistentState;
            transition = event.getGeofenceTransition();
            loc = persistentState.getLastUserLocation();
        }

        final List<Geofence> receivedGeofenceList = event.getTriggeringGeofences();

        // A boundary fence in the list starts a new location fetch; when it is the only fence, the
        // broadcast ends after a BOUNDARY device log entry and a listener notify with
        // LocationManager's closest location. Mixed with other fences, processing goes on and the
        // boundary is filtered out below.
        for (Geofence geofence : receivedGeofenceList) {
            if (geofence.getRequestId().equalsIgnoreCase("m2m-locations-batch-boundary")) {
                Log.instance.verbose(LOG_TAG, "onReceive() - " + "boundary geofence triggered");

                // We have a boundary region geofence event; let's get new geofences
                LocationManager.getInstance(context).locationFetcher.fetchLocations(loc);

                boolean justTheBoundaryRegion = (receivedGeofenceList.size() == 1);
                if (justTheBoundaryRegion) {
                    M2MServiceUtil.sendSimpleDeviceLogEntry(applicationContext, eventName(transition), "BOUNDARY" + deviceLogTag);
                    LocationManagerCallbacks
                            .notifyGeofenceEvent(loc, LocationManager.getInstance(context).getClosestLocation(), event);
                    Log.instance.verbose(LOG_TAG, "onReceive() - " + "only the bounding region " +
                            "was triggered");
                    return;
                }
            }
        }

        // Every later step works on this boundary-free list.
        final List<Geofence> receivedGeofences =
                withoutBoundary(receivedGeofenceList);

        Log.instance.verbose(LOG_TAG, "onReceive() - excluding possible boundary, " + receivedGeofences.size() + " " + "fences were triggered");

        // With a boundaryRegionRadius of 0, a fetch is started on every event that reaches here
        // with a location.
        if (loc != null && config.boundaryRegionRadius == 0) {
            LocationManager.getInstance(context).locationFetcher.fetchLocations(loc);
        }

        // The closest store to loc, per LocationManager, feeds both the listener notify and the
        // fence match below.
        StoreLocation storeLocation = LocationManager.getInstance(context)
                .findClosestLocation(applicationContext, loc);
        Geofence triggered = null;

        Log.instance.verbose(LOG_TAG, "onReceive() - closest is " + storeLocation);

        // Listeners hear every event that reaches here, including unknown transitions and exits
        // later dropped for a future timestamp.
        LocationManagerCallbacks.notifyGeofenceEvent(loc, storeLocation, event);

        // Matches the closest store by parsing each fence's request id as a long. A non-numeric value
        // throws NumberFormatException.
        if (storeLocation != null) {
            // Example: closest store id 34 with fences "12" and "34" picks the "34" fence; with no
            // match, triggered stays null and the handlers fall back to the first non-boundary
            // fence.
            for (Geofence triggeredGeofence : receivedGeofences) {
                if (storeLocation.getLocationId() == Long.valueOf(triggeredGeofence.getRequestId())) {
                    triggered = triggeredGeofence;
                    Log.instance.verbose(LOG_TAG, "onReceive() - closest geofence is " + triggeredGeofence);
                    break;
                }
            }
        }

        // Effectively final copies so the permission callbacks can capture them.
        final Geofence closestGeofence = triggered;
        // A second GeofenceConfig is created from the application context for the handlers; config
        // above only feeds the boundaryRegionRadius check.
        GeofenceConfig finalConfig = GeofenceConfig.create(applicationContext);
        State finalState = State.getInstance();
        // Entry and exit run inside the callback given to checkAndUpdatePermissionState, while
        // dwell runs directly on this thread.
        if (transition == 1) {
            PermissionsChange.Companion.checkAndUpdatePermissionState(
                    context,
                    () -> runGeofenceEntry(applicationContext, finalConfig, finalState,
                            receivedGeofences, closestGeofence, loc, storeLocation));
        } else if (transition == 4) {
            handleGeofenceDwell2(applicationContext, finalConfig, receivedGeofences, closestGeofence, loc);
        } else if (transition == 2) {
            // Ignore exit events whose location timestamp lies in the future
            if ((loc.getTimestamp() - System.currentTimeMillis()) > 0) {
                return;
            }

            PermissionsChange.Companion.checkAndUpdatePermissionState(
                    context,
                    () -> runGeofenceExit(applicationContext, finalState, receivedGeofences,
                            closestGeofence, loc));
        } else {
            // Log the error.
            Log.instance.error(LOG_TAG,
                    "onReceive() - " + applicationContext.getString(R.string.g,
                            transition));
        }

        // Log the transition details.
        if (transition == 2 ||
                transition == 1 ||
                transition == 4) {
            // Entry also adds the boundary-free list to LocationManager's triggered list here,
            // apart from the permission callback.
            if (transition == 1) {
                LocationManager.getInstance(context).getTriggeredGeofences().addAll(receivedGeofences);
            }
            // Example: an entry with fences "12" and "34" sends event "geo-region-entry" with text
            // " Loc:12 Loc:34 - " followed by the intent's text.
            String describeGeofences = describeGeofences(receivedGeofences);
            M2MServiceUtil.sendSimpleDeviceLogEntry(applicationContext, eventName(transition), describeGeofences + deviceLogTag);
            String msg = buildEventMessage(applicationContext, transition, receivedGeofences);
            Log.instance.debug(LOG_TAG, "onReceive() - " + msg);
        } else {
            // Log the error.
            Log.instance.error(LOG_TAG,
                    "onReceive() - " + applicationContext.getString(R.string.g,
                            transition));
        }
    }

    /**
     * Returns a new list in the original order without boundary fences, matched ignoring case, and
     * leaves the input unchanged; ["12", boundary, "34"] gives ["12", "34"].
     */
    public final List<Geofence> withoutBoundary(List<Geofence> receivedGeofenceList) {
        final ArrayList<Geofence> fences = new ArrayList<>();

        for (Geofence geofence : receivedGeofenceList) {
            // Never insert the boundary region.
            if (geofence.getRequestId().equalsIgnoreCase("m2m-locations-batch-boundary")) {
                continue;
            }
            fences.add(geofence);
        }
        return fences;
    }
}
