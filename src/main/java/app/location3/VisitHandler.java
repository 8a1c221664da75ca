/*
 * Turns stop and departure events into visits through the server API. onStopDetected builds a
 * VisitContext, calls search, and lets handleSearchResponse apply the server's directives before
 * building the Visit; on a request failure it creates a fallback visit with a default stop region.
 * onVisitDeparted records the departure, skips the server when a home or work visit still matches
 * the resolved state, and otherwise asks the server. Both paths send trip triggers, save or clear
 * the current visit, and upload or clear the stored trail.
 */
package app.location3;

import android.content.Context;

import app.foursquare.ApiResponse;
import app.foursquare.PilgrimApi;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.api.extensions.RequestsExtensionsKt;
import com.ixtaren.api.types.FoursquareType;
import com.ixtaren.api.types.PilgrimConfig;
import com.ixtaren.api.types.Segment;
import com.ixtaren.api.types.StopRegion;
import com.ixtaren.api.types.Venue;
import com.ixtaren.internal.api.types.NextPing;
import com.ixtaren.internal.api.types.StopDetectionAlgorithm;
import com.ixtaren.internal.network.response.BasePilgrimResponse;
import com.ixtaren.internal.network.response.PilgrimVisitResponse;
import com.ixtaren.internal.pilgrim.PilgrimSearch;
import com.ixtaren.pilgrim.Confidence;
import com.ixtaren.pilgrim.LocationType;
import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimErrorReporter;
import com.ixtaren.pilgrim.PilgrimLogEntry;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.Visit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import logging.LogSink;

import network.RequestException;

import org.jetbrains.annotations.NotNull;

import sdk.internal.detection.home.LocationStateResolver;

import state.LocationState;

import beacon.scan.Database;
import storage.DatabaseUtils;

import tables.FailedVisitsTable;

import app.trail.TrailPoint;

import triggers.TripStore;

import util.PingUtils;
import app.location4.TrailCollector;

public final class VisitHandler implements VisitTracker {
    @NotNull
    public final Context context;

    /**
     * Source of every other collaborator. The constructor caches several of its getters in fields,
     * but some methods still call the getters again.
     */
    @NotNull
    public final PilgrimComponent components;

    @NotNull
    public final PilgrimApi api;

    @NotNull
    public final LogSink logger;

    @NotNull
    public final StopDetectConfig store;

    /**
     * Stop-detector database whose trail rows resetVisitState deletes.
     */
    @NotNull
    public final Database database;

    @NotNull
    public final TripStore tripStore;

    /**
     * Device-info source that holds the trail start time, trail point count, stop-region timestamp
     * and shared preferences.
     */
    @NotNull
    public final DeviceInfoSource prefs;

    @NotNull
    public final PilgrimErrorReporter errorReporter;

    public VisitHandler(@NotNull Context context, @NotNull PilgrimComponent components, @NotNull TripStore tripStore) {
        this.context = context;
        this.components = components;
        this.tripStore = tripStore;
        this.api = components.getLocationStore();
        this.store = components.getStore();
        this.prefs = components.getIndexStore();
        this.logger = components.getPreferences();
        this.errorReporter = components.getErrorReporter();
        this.database = components.getStopDetector();
    }

    /**
     * Returns the new visit, or null when the search fails with anything other than
     * RequestException; a null visit sends no trigger and saves nothing.
     */
    @Override
    public Visit onStopDetected(@NotNull FoursquareLocation location, @NotNull PilgrimLogEntry logEntry, @NotNull PilgrimEngine.UpdateListener requiredListener, @NotNull StopDetectionAlgorithm detectionAlgorithm) {
        VisitContext visitContext = new VisitContext(this.context, this.store, location);
        LocationType detectedLocationType = visitContext.getLocationType();
        this.logger.infoMessage(LogLevel.DEBUG, "User stopped. Getting the visit.");
        // The algorithm is stored before the request, so it is kept even when the search fails.
        this.store.setStopDetectionAlgorithm(detectionAlgorithm);
        // Stays null when search itself throws, and a fallback visit's trigger then receives null.
        FoursquareType response = null;

        Visit visit;
        try {
            ApiResponse<PilgrimSearch> result = this.api.search(location, visitContext.isEligible(), logEntry, detectedLocationType, false, detectionAlgorithm);
            // Captured before parsing, so if handleSearchResponse throws a RequestException the
            // fallback trigger still receives the raw result.
            response = (FoursquareType) result.getResult();
            visit = this.handleSearchResponse(this.context, result, location, logEntry, detectionAlgorithm, requiredListener);
        } catch (Exception e) {
            visit = null;
            // Only request failures produce a fallback visit. Any other exception, including
            // IllegalStateException from an uninitialized engine, leaves the visit null.
            if (e instanceof RequestException) {
                RequestsExtensionsKt.logHttpError(logEntry, e);
                this.errorReporter.reportException(e);
                logEntry.addNote("Error hitting pilgrim search so creating an empty current visit with default fence for exits");
                // The fallback has no id or venue and has empty venue and segment lists. It keeps
                // the detected type with HIGH confidence only for home or work; any other detected
                // type becomes NONE with NONE confidence.
                visit = new Visit(null, null, detectedLocationType.isHomeOrWork() ? detectedLocationType : com.ixtaren.pilgrim.LocationType.NONE, location.getTime(), detectedLocationType.isHomeOrWork() ? Confidence.HIGH : Confidence.NONE, location, this.components.getVisitDataSource().getCurrent(), CollectionsKt.emptyList(), detectionAlgorithm, CollectionsKt.emptyList(), null, 0L, false);
                NextPing ping = PingUtils.createDefaultPing(this.store, location);
                this.store.setNextPing(ping);
                // The stop region comes from the same default ping that was just stored, so the
                // two stay consistent.
                this.store.setStopRegion(ping.getStopRegion());
            }
        }

        if (visit != null) {
            // The trigger's result is set on the visit before saving, so the saved copy records
            // whether an arrival trigger was sent.
            visit.setSentArrivalTrigger$pilgrimsdk_library_release(this.tripStore.sendTrigger(this.context, visit, location, logEntry, (BasePilgrimResponse) response));
            Visit.Companion.saveCurrentVisit$pilgrimsdk_library_release(this.context, visit);
        }

        return visit;
    }

    /**
     * Returns true when the visit ended, with the visit cleared and the stop region removed.
     * Returns false when the user is judged still there, with the stop region re-established and
     * the visit saved again.
     */
    @Override
    public boolean onVisitDeparted(@NotNull Visit currentVisit, @NotNull FoursquareLocation location, @NotNull String stateProvider, @NotNull PilgrimLogEntry logEntry) {
        LocationState detectedState = null;

        // A failure to resolve the state is swallowed; the null state then forces the server check
        // below.
        try {
            detectedState = LocationStateResolver.resolve(this.context, location);
        } catch (Exception ignored) {
        }

        this.logger.infoMessage(LogLevel.DEBUG, "The user has departed their current visit.");
        currentVisit.setDeparture$pilgrimsdk_library_release(location.getTime());
        // An existing state provider is kept; only a missing one is filled from this call's
        // argument.
        if (currentVisit.getStateProvider$pilgrimsdk_library_release() == null) {
            currentVisit.setStateProvider$pilgrimsdk_library_release(stateProvider);
        }

        boolean stillAtVisit;
        boolean shouldSendTrigger = true;
        BasePilgrimResponse pr = null;
        // The server is skipped only for a home or work visit whose type equals the resolved type.
        // For example, a work visit with a resolved work state stays; a null state or any other
        // visit type goes to the server.
        if (currentVisit.getType().isHomeOrWork() && (detectedState == null ? null : detectedState.getLocationType()) == currentVisit.getType()) {
            stillAtVisit = true;
        } else {
            stillAtVisit = false;
        }

        if (stillAtVisit) {
            logEntry.addNote("Still at your home or work venue");
        }

        if (!stillAtVisit) {
            ApiResponse<PilgrimVisitResponse> response = null;

            try {
                // Whether the carrier id is collected follows the collectCarrierId flag in the
                // store.
                response = this.api.visitLocation(location, currentVisit, null, true, this.store.isEnabled("collectCarrierId"), stateProvider);
                // The server's still-at-venue answer replaces the local decision.
                stillAtVisit = this.handleDepartureResponse(this.context, currentVisit, response, logEntry, location);
                // Read only after handleDepartureResponse succeeds, so on failure the trigger gets
                // a null response.
                pr = (BasePilgrimResponse) response.getResult();
            } catch (Exception error) {
                this.logger.infoMessage(LogLevel.ERROR, "Something went wrong during visit departure.");
                RequestsExtensionsKt.logHttpError(logEntry, error);
                // An unauthorized consumer clears the trail and suppresses the departure trigger;
                // any other error still sends it.
                if (error instanceof IllegalAccessException) {
                    this.logger.infoMessage(LogLevel.DEBUG, "Your consumer is not authorized to use the Pilgrim SDK");
                    this.resetVisitState();
                    shouldSendTrigger = false;
                }

                this.errorReporter.reportException(error);
                // The failed departure is queued in FailedVisitsTable with its location.
                // stillAtVisit stays false, so the visit is still treated as ended and cleared
                // below.
                this.components.getStopDetector().get(FailedVisitsTable.class).add(currentVisit, location);
            }

            if (shouldSendTrigger && !stillAtVisit) {
                this.tripStore.sendTrigger(this.context, currentVisit, location, logEntry, pr);
            }
        }

        if (stillAtVisit) {
            this.logger.infoMessage(LogLevel.DEBUG, "Still at the previous location");
            logEntry.addNote("Server thinks you are still at the same visit. Re-establishing stop region.");
            // -1 resets the stop-region timestamp before the new region is stored.
            this.prefs.setStopRegionTimestamp(-1L);
            NextPing ping = PingUtils.createDefaultPing(this.store, location);
            this.store.setNextPing(ping);
            this.store.setStopRegion(ping.getStopRegion());
            // The visit is saved again, so its departure time and state provider are kept while it
            // remains current.
            Visit.Companion.saveCurrentVisit$pilgrimsdk_library_release(this.context, currentVisit);
            return false;
        } else {
            // The ended visit is removed and no stop region is left in the store.
            Visit.Companion.clearVisit$pilgrimsdk_library_release(this.context);
            this.store.setStopRegion(null);
            return true;
        }
    }

    /**
     * Parses the search result, applies each server directive, then builds the Visit. Any
     * exception thrown by getResponseOrThrow propagates to onStopDetected, which turns a
     * RequestException into a fallback visit.
     */
    public final Visit handleSearchResponse(Context context, ApiResponse<PilgrimSearch> response, FoursquareLocation location, PilgrimLogEntry logEntry, StopDetectionAlgorithm detectionAlgorithm, PilgrimEngine.UpdateListener requiredListener) throws RequestException, IllegalAccessException {
        PilgrimSearch pr = RequestsExtensionsKt.getResponseOrThrow(response, this.store, logEntry);
        // Stopping the SDK does not end this method; the visit is still built and returned.
        if (pr.needsShutdown()) {
            PilgrimSdk.Companion.stop(context);
        }

        if (pr.getSleep() > 0L) {
            logEntry.addNote("Server instructs us to sleep for [" + pr.getSleep() + "s]");
            // Sleep is given in seconds: a value of 600 sets sleepUntil to the current time plus
            // 600000 ms.
            this.store.setSleepUntil(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(pr.getSleep()));
        }

        if (pr.getNotificationConfig() != null) {
            // The checksum is written with apply, which saves it in the background, before the new
            // notification config is handed to the notification handler.
            this.prefs.getSharedPreferences().edit().putString("notif_cfg_checksum", pr.getNotificationConfigChecksum()).apply();
            this.components.getCoordinatesStore().updateNotificationConfig(context, pr.getNotificationConfig());
        }

        PilgrimConfig pilgrimConfig = pr.getPilgrimConfig();
        if (pilgrimConfig != null) {
            // onConfigUpdated receives the result whether it is true or false. The stop-region
            // note is logged only on success, and its radius prints as null when the config has no
            // next ping or region.
            boolean configUpdateResult = this.store.applyPilgrimConfig(context, pilgrimConfig, true);
            requiredListener.onConfigUpdated(configUpdateResult);
            if (configUpdateResult) {
                NextPing nextPing = pilgrimConfig.getNextPing();
                StopRegion region = nextPing != null ? nextPing.getStopRegion() : null;
                logEntry.addNote("Setup a stop region with radius: " + (region != null ? region.getRadius() : null) + " as directed by server response.");
            }
        }

        Venue topVenue = pr.getTopVenue();
        LocationType locationType = pr.locationType();
        Confidence confidence = pr.confidence();
        List<Segment> segments = pr.getSegments();
        if (pr.getUserState() != null) {
            // Applying user state requires an initialized engine; without one this throws
            // IllegalStateException, which onStopDetected catches and turns into a null visit.
            PilgrimEngine pilgrim = PilgrimEngine.getInstance();
            if (pilgrim == null) {
                throw new IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim");
            }

            Required listener = pilgrim.getComponent(Required.class);
            if (listener != null) {
                listener.updateUserState(context, pr.getUserState(), location);
            }
        }

        // The visit's arrival time is the location's time, and it carries the visit data source's
        // current value.
        Visit visit = new Visit(pr.getPilgrimVisitId(), topVenue, locationType, location.getTime(), confidence, location, this.components.getVisitDataSource().getCurrent(), pr.getOtherPossibleVenues(), detectionAlgorithm, segments, null, 0L, false);
        // With useTrailEndpoint enabled, the trail is cleared only after a successful upload; with
        // it disabled, the trail is cleared at once.
        if (this.components.getStore().isEnabled("useTrailEndpoint")) {
            this.sendTrail(visit.getPilgrimVisitId());
        } else {
            this.resetVisitState();
        }

        return visit;
    }

    /**
     * Zeroes the trail start time and point count and deletes the stored trail rows, so the next
     * trail starts empty.
     */
    public final void resetVisitState() {
        this.prefs.setTrailStartTime(0L);
        this.prefs.setTrailPointCount(0);
        DatabaseUtils.clearTrail(this.database);
    }

    /**
     * Collects trail points over a 1440-minute (24-hour) window and uploads them tagged with the
     * visit id. The stored trail is reset only when the upload succeeds, so a failed or skipped
     * upload keeps it. Any exception is reported and logged, never rethrown.
     */
    public final void sendTrail(String visitId) {
        try {
            TrailCollector trailGenerator = TrailCollector.INSTANCE;
            PilgrimComponent pilgrimSettings = this.components;
            int trailTimeInMinutes = 1440; // 2 * 12 * 60
            List<TrailPoint> path = trailGenerator.collectTrails(pilgrimSettings, trailTimeInMinutes);
            // A null or empty trail sends nothing and leaves the stored trail state unchanged.
            if (path != null && !path.isEmpty()) {
                this.components.getPreferences().debugMessage(LogLevel.DEBUG, "Sending trail data to server.");
                ApiResponse<?> response = this.components.getLocationStore().uploadHistory(path, visitId, this.components.getStore().isEnabled("collectCarrierId"));
                if (response.isSuccessful()) {
                    this.resetVisitState();
                }
            }
        } catch (Exception e) {
            this.components.getErrorReporter().reportException(e);
            this.components.getPreferences().debugMessage(LogLevel.DEBUG, "Trail endpoint request FAILED.");
        }
    }

    /**
     * Handles the departure response the way handleSearchResponse handles a search: updates the
     * visit from the response, handles shutdown and user state, then uploads or clears the trail.
     * Returns the server's still-at-venue flag.
     */
    public final boolean handleDepartureResponse(Context context, Visit currentVisit, ApiResponse<PilgrimVisitResponse> response, PilgrimLogEntry logEntry, FoursquareLocation location) throws RequestException {
        try {
            PilgrimVisitResponse pr = RequestsExtensionsKt.getResponseOrThrow(response, this.store, logEntry);
            logEntry.addNote("Successfully sent the stop to the server");
            // The visit is updated first, so onVisitDeparted saves it or sends the trigger with
            // the server's data.
            currentVisit.updateVisitWithResponse$pilgrimsdk_library_release(pr);
            if (pr.needsShutdown()) {
                PilgrimSdk.Companion.stop(context);
            }

            if (pr.getUserState() != null) {
                PilgrimEngine pilgrim = PilgrimEngine.getInstance();
                if (pilgrim == null) {
                    throw new IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim");
                }

                Required listener = pilgrim.getComponent(Required.class);
                if (listener != null) {
                    listener.updateUserState(context, pr.getUserState(), location);
                }
            }

            if (this.components.getStore().isEnabled("useTrailEndpoint")) {
                this.sendTrail(currentVisit.getPilgrimVisitId());
            } else {
                this.resetVisitState();
            }

            return pr.isStillAtVenue();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows any throwable, including undeclared checked exceptions, unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
