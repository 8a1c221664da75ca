/*
 * Uploads a finished trip summary to the server and cleans up afterwards. uploadTrip and
 * uploadTripIfAllowed check engine state and remote config, deleting the trip file when uploads
 * are turned off, then ask TripManager for the trip data. Its callback, handleTripInfo, drops
 * empty or invalid trips, stamps app, device and upload-time fields, saves the summary and calls
 * uploadTripSummary. That method serialises the wrapper, adds formatted GPS times, builds
 * authenticated headers and queues one POST with NetworkController. The static sUploadInProgress
 * flag is set when the request is queued and cleared when any response arrives.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineLocation;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is helper to facilitate uploading of Trip
 */
public class TripUploader {
    private static final String TAG = "TDUH";
    /**
     * One flag for the whole process, not one per trip. It becomes true only after
     * NetworkController accepts a request, and false at the start of every response callback.
     */
    private static boolean sUploadInProgress = false;

    /**
     * Parses the Gson output again with org.json so each location can carry an extra gpsEpoch
     * string. Both built arrays replace any geoPoint and tripPreamble values already under
     * tripSummaryUpload.
     */
    private static String appendGpsEpochTime(String tripJson, List<CoreEngineLocation> gpsTrails, List<CoreEngineLocation> tripPreambles) {

        try {
            JSONObject requestJson = new JSONObject(tripJson);

            JSONArray jsonArray = new JSONArray();
            JSONArray tripPreambleArray = new JSONArray();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // serializeNulls keeps null fields as explicit nulls inside each point object.
            Gson gson = gsonBuilder.serializeNulls().create();
            for (CoreEngineLocation gpsTrail : gpsTrails) {
                String gpsTrailJson = gson.toJson(gpsTrail);
                // Each point's getTime is formatted as date, time and numeric zone offset and
                // stored beside the Gson fields.
                jsonArray.put(new JSONObject(gpsTrailJson).put("gpsEpoch", EngineUtils.formatTime(gpsTrail.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
            }

            for (CoreEngineLocation preamble : tripPreambles) {
                String preambleJson = gson.toJson(preamble);
                tripPreambleArray.put(new JSONObject(preambleJson).put("gpsEpoch", EngineUtils.formatTime(preamble.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
            }
            // getJSONObject throws when tripSummaryUpload is absent, which sends the method to the
            // catch block.
            requestJson.getJSONObject("tripSummaryUpload")
                    .put("geoPoint", jsonArray);
            requestJson.getJSONObject("tripSummaryUpload")
                    .put("tripPreamble", tripPreambleArray);
            return requestJson.toString();
        } catch (Exception e) {
            CoreLogger.logMessage(TAG, "appendGpsEpochTimeToTrails", "Exception: " + e.getLocalizedMessage());
        }
        // The empty string signals failure; uploadTripSummary treats an empty body as invalid and
        // does not send it.
        return "";
    }

    public static boolean isUploadInProgress() {
        return sUploadInProgress;
    }

    private static HashMap<String, String> getJsonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    private static HashMap<String, String> getTripHeaders() {
        EncryptedStreamUtils cryptoUtils = EncryptedStreamUtils.INSTANCE;
        // All three values are read from DataStore and decrypted with the same second argument.
        // Only the scope token is checked: if it is empty the method returns null, which stops the
        // upload. User and device id go into the headers unchecked.
        String scopeToken = cryptoUtils.decryptString(
                DataStore.getScopeToken(CoreEngineManager.getContext()),
                5);
        if (TextUtils.isEmpty(scopeToken)) {
            CoreLogger.logDebug(TAG, "getTripHeader: Error: cannot get ScopeToken");
            return null;
        }
        String userId = cryptoUtils.decryptString(
                DataStore.getUserId(CoreEngineManager.getContext()),
                5);
        String deviceId = cryptoUtils.decryptString(
                DataStore.getDeviceId(CoreEngineManager.getContext()),
                5);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("userId", userId);
        headers.put("deviceId", deviceId);
        headers.put("scope", "mobile");
        // The decrypted scope token is sent with the Bearer scheme, and the scope header is fixed
        // to mobile.
        headers.put("Authorization", "Bearer " + scopeToken);
        return headers;
    }

    /**
     * Auto upload trip after the trip is completed example trip summary
     *
     * @param context application context
     * @param task    Trip Upload task
     */
    public static synchronized void uploadTrip(Context context, UploadTask task) {
        // Wraps the task in a new TripManager. Both entry points are synchronized on the class, so
        // their checks run one at a time.
        uploadTripIfAllowed(context, new TripManager(context, task));
    }

    private static void deleteTripFile(TripManager tripManager, Context context) {
        CoreLogger.logDebug(TAG, "deleteTripFile", "Deleting Trip file and Removing from List");
        EngineUtils.deleteUploadedTripJson(tripManager);
    }

    public static synchronized void uploadTripIfAllowed(Context context, TripManager tripManager) {
        // Checks run in this order: engine disabled keeps the trip file; payloadUpload off deletes
        // it; data exchange on deletes it. A missing automotiveTripSummary event counts as
        // allowed.
        if (EngineStatusUtil.isEngineDisabled()) {
            String message = "Can't upload trip, as engine is disabled";
            CoreLogger.logMessage(TAG, "uploadTrip", message);
            EngineUtils.sendUserFriendlyLog(message + "\n", context);
            return;
        }

        Event tripSummaryEvent = RemoteConfigUtil.getEventByName("automotiveTripSummary");
        if (tripSummaryEvent != null && !tripSummaryEvent.getPayloadUpload()) {
            String message = "Can't upload trip as payloadUpload is disabled";
            CoreLogger.logMessage(TAG, "uploadTrip", message);
            EngineUtils.sendUserFriendlyLog(message + "\n", context);
            // Exceptions and Errors from the deletion are caught and logged, so the method still
            // returns normally.
            try {
                deleteTripFile(tripManager, context);
            } catch (Exception | Error e) {
                CoreLogger.logMessage(TAG, "uploadTrip", "Exception: " + e.getLocalizedMessage());
            }
            return;
        }

        boolean isDataExchangeEnabled = RemoteConfigStore.INSTANCE.getConfigurations().getDataExchange();
        if (isDataExchangeEnabled) {
            String message = "Can't upload trip, as DataExchange is enabled";
            CoreLogger.logMessage(TAG, "uploadTrip", message);
            EngineUtils.sendUserFriendlyLog(message + "\n", context);
            deleteTripFile(tripManager, context);
            return;

        }
        if (tripManager == null) {
            CoreLogger.logMessage(TAG, "uploadTrip", "TripManager is null; Don't upload");
            return;
        }
        // Trip data arrives through this callback, and handleTripInfo carries out the remaining
        // checks and the upload.
        tripManager.fetchExchangeData(demTripInfoWrapper -> handleTripInfo(tripManager, context, demTripInfoWrapper));

    }

    /**
     * Sends the tripId to the App via Callback
     *
     * @param tripId The trip id
     */
    private static void notifyTripUploaded(String tripId, long tripEndEpoch) {
        if (CoreEngineManager.getInstance() == null
                || CoreEngineManager.getInstance().getCoreEngineEventListener() == null) {
            CoreLogger.logDebug(TAG, "notifyTripUpload", "stop; no DrivingEngineNotifierListener");
            return;
        }
        // The listener receives the trip id and the epoch passed in by reportTripUpload.
        CoreEngineManager.getInstance().getCoreEngineEventListener().onTripUploaded(tripId, tripEndEpoch);
    }

    /**
     * Upload trip summary to the server
     *
     * @param context            used to queue the network request
     * @param tripManager        instance of trip manager
     * @param demTripInfoWrapper trip with new trip summary
     */
    private static void uploadTripSummary(Context context, TripManager tripManager, TripSummary3 demTripInfoWrapper) {

        try {
            if (EngineStatusUtil.isEngineDisabled()) {
                CoreLogger.logDebug(TAG, "uploadTripSummaryRequest", "Can not upload trip summary, as engine is disabled");
                return;
            }
            String tripId = tripManager.getTripId();
            // Both lists are read before serialisation so they can be added again with gpsEpoch. A
            // null list makes appendGpsEpochTime return an empty string, and the upload is then
            // skipped.
            List<CoreEngineLocation> gpsTrails = demTripInfoWrapper.getUpload().getGpsTrailArray();
            List<CoreEngineLocation> tripPreambles = demTripInfoWrapper.getUpload().getTripPreambleArray();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Fields marked with JsonSkipMarker are left out of the body, the same setup
            // handleTripInfo uses for the saved file copy.
            Gson gson = gsonBuilder.serializeNulls()
                    .setExclusionStrategies(new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonSkipMarker.class))
                    .create();
            String requestData = gson.toJson(demTripInfoWrapper);
            requestData = appendGpsEpochTime(requestData, gpsTrails, tripPreambles);

            CoreLogger.logDebug(TAG, "uploadTripSummaryRequest:Trip Summary JSon: " + requestData);

            HashMap<String, String> header = getTripHeaders();
            // Also rejects a body that is just the word null. Each early return here only logs,
            // and the trip file stays in place.
            if (header == null || requestData.isEmpty() || requestData.equalsIgnoreCase("null")) {
                String error = "Unable to upload as Invalid header/RequestData . TripId:" + tripId + " , RequestData = " + requestData;
                CoreLogger.logMessage(TAG, "uploadTripSummaryRequest", "Error: " + error);
                return;
            }

            // The URL is looked up by service name. A null result ends the attempt with a log and
            // leaves the trip file in place.
            String remoteURL = EndpointUrlBuilder.INSTANCE.buildServiceUrl("tripSummary");
            if (remoteURL == null) {
                CoreLogger.logMessage(TAG, "uploadTripSummaryRequest", "Error: Unable to find the url. TripId:" + tripId);
                return;
            }

            // The body is the JSON encoded in the platform default charset, sent over any network
            // at immediate priority with one retry.
            HttpRequest2 httpReq = new HttpRequest2.Builder(DataType2.TRIP_SUMMARY, HttpMethod.POST, header, getJsonHeaders(), requestData.getBytes(), null, false,
                    false, remoteURL)
                    .setNetworkType(NetworkType2.ANY).setCachePolicy(EventPriority.IMMEDIATE)
                    .setRetryCount(1)
                    .build();

            if (httpReq != null) {
                if (NetworkController.getInstance().addRequest(context, httpReq, new NetworkController.NetworkCallback() {
                    @Override
                    public void onResponse(HttpResponse response, Context context) {
                        // Cleared first, so every response, whether success or failure, ends the
                        // in-progress state.
                        setUploadInProgress(false);
                        if (response.getMeta().isSuccess()) {
                            CoreLogger.logDebug(TAG, "uploadTripSummaryRequest:onResult",
                                    "Sending Trip Upload callback to App  as HttpCode - " + response.getStatusCode());
                            // The stored count starts at 0 when absent; a stored 4 becomes 5.
                            int uploadedTripsCount = PreferenceHelper.getPreference(context, "UPLOADED_TRIP_COUNT", 0);
                            PreferenceHelper.putPreference(context, "UPLOADED_TRIP_COUNT", uploadedTripsCount + 1);
                            // The epoch passed to the app is the time this response was handled.
                            reportTripUpload(tripId, System.currentTimeMillis());
                            // The trip file is removed only after the count is saved and the app
                            // is told.
                            removeTrip(tripManager, context);
                            String s = "tripID :" + tripId + "; " + " HTTP code - " + response.getStatusCode() + "; " + response.getMeta().getErrorMessage() + "; " + response.getContentType();
                            CoreLogger.logDebug(TAG, "uploadTripSummaryRequest:onResult", "Trip Upload: " + s);
                            EngineUtils.sendUserFriendlyLog("Trip uploaded" + "\n" + s + "\n", context);
                            // A success queues further trip, ad id and raw data uploads through
                            // the job scheduler.
                            JobWorkScheduler.INSTANCE.enqueueJobs(context, Arrays.asList(UploadStep.UPLOAD_TRIPS, UploadStep.UPLOAD_ADID, UploadStep.UPLOAD_RAW_DATA));
                        } else if (response.getStatusCode() == 400 || response.getStatusCode() == 413) {
                            CoreLogger.logMessage(TAG, "uploadTripSummaryRequest:onResult",
                                    "Trip Upload failed as HttpCode : " + response.getStatusCode() + "  for Trip -" + tripId);
                            removeTrip(tripManager, context);
                        } else {
                            CoreLogger.logMessage(TAG, "uploadTripSummaryRequest:onResult",
                                    "Trip Upload failed as HttpCode : " + response.getStatusCode() + "  for Trip -" + tripId);
                            EngineUtils.sendUserFriendlyLog("Failed to upload Trip" + "\n" + "tripID :" + tripId + "\n", context);
                        }
                    }
                })) {
                    // Set only when NetworkController accepts the request; a rejected request
                    // leaves the flag as it was.
                    sUploadInProgress = true;
                } else {
                    CoreLogger.logMessage(TAG, "uploadTripSummaryRequest", "Failed to add the upload trip data request");
                    EngineUtils.sendUserFriendlyLog("Failed to add the upload trip data request" + "\n", context);
                }
            } else {
                CoreLogger.logMessage(TAG, "uploadTripSummaryRequest", "Failed to create upload trip data request as DeRequest object is NULL");
                EngineUtils.sendUserFriendlyLog("Failed to create upload trip data request " + " as DeRequest object is NULL " + "\n", context);
            }
        } catch (Exception e) {
            CoreLogger.logMessage(TAG, "uploadTripSummaryRequest", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void removeTrip(TripManager tripManager, Context context) {
        deleteTripFile(tripManager, context);
    }

    private static void handleTripInfo(TripManager tripManager, Context context, TripSummary3 demTripInfoWrapper) {
        // A null wrapper or a null payload is only logged: the trip file is neither deleted nor
        // uploaded.
        if(demTripInfoWrapper != null) {
            MessageMetadata metadata = demTripInfoWrapper.getMetaData();
            if(metadata != null) {
                //Patch the message type ID
                metadata.setMessageTypeId("MB-DE-MSG0001");
            }

            TripPayload tripInfo = demTripInfoWrapper.getUpload();
            if(tripInfo != null) {
                try {
                    CoreLogger.logDebug(TAG, "uploadTrip",
                            "TerminationId : TerminationType : TripID : " + tripInfo.getTerminationId() + ", " + tripInfo.getTerminationType() + ", "
                                    + tripInfo.getTripID());
                    long tripUploadEpoch = System.currentTimeMillis();
                    // A trip with no GPS points is deleted under the payload's own id, while an
                    // invalid trip is deleted under the manager's id.
                    if(tripInfo.getGpsTrailArray() == null || tripInfo.getGpsTrailArray().isEmpty()){
                        tripManager.deleteTrip(tripInfo.getTripID(), true);
                        CoreLogger.logDebug(TAG, "uploadTrip", "Deleting the trip, returning and not uploading, as Gps Trails are missing for Trip :" + tripInfo.getTripID());
                        return;
                    }

                    if (!TripManager.isValidTrip(tripInfo)) {
                        tripManager.deleteTrip(tripManager.getTripId(), true);
                        CoreLogger.logDebug(TAG, "uploadTrip", "Deleting invalid trip, returning and not uploading, :" + tripInfo.getTripID());
                        return;
                    }
                    tripInfo.setMobileAppVersion(EngineUtils.removeUnderscores(EngineUtils.getApplicationVersion(context)));
                    tripInfo.setMobileAppDevice(EngineUtils.removeUnderscores(EngineUtils.getDeviceModel()));
                    tripInfo.setMobileOsVersion(EngineUtils.removeUnderscores(EngineUtils.getOsVersion()));
                    // One captured timestamp feeds both the W3C string and the epoch field, so the
                    // two always agree.
                    tripInfo.setTripUploadTs(EngineUtils.formatTimestampW3C(tripUploadEpoch));
                    tripInfo.setTripUploadEpoch(tripUploadEpoch);
                    // Blank or null reference data falls back to the decrypted device id from
                    // DataStore.
                    if (tripInfo.getReferenceData() == null || tripInfo.getReferenceData().length() == 0) {
                        String deviceId = EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5);
                        tripInfo.setReferenceData(deviceId);
                        CoreLogger.logDebug(TAG, "uploadTrip", "Fetching blank or null, picking saved ReferenceData from DataStore : " + tripInfo.getReferenceData());
                    }
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.serializeNulls()
                            .setExclusionStrategies(new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonSkipMarker.class))
                            .create();
                    String requestData = gson.toJson(demTripInfoWrapper);
                    // Same serialisation as the upload. The file copy, however, does not get the
                    // gpsEpoch arrays.
                    // DataExchange is read again here. When it is on, nothing is written, sent or
                    // deleted.
                    if (!RemoteConfigStore.INSTANCE.getConfigurations().getDataExchange()) {
                        // The summary is on disk before the request is queued, so an upload
                        // failure that keeps the file still leaves it there.
                        tripManager.writeDataToFile(requestData, tripManager.getSummaryPath());
                        uploadTripSummary(context, tripManager, demTripInfoWrapper);
                    }
                } catch (Exception e) {
                    CoreLogger.logMessage(TAG, "uploadTrip", "Exception: " + e.getLocalizedMessage());
                }

            } else {
                CoreLogger.logMessage(TAG, "uploadTrip",
                        "Don't upload because tripInfo is null. tripId:" +
                                tripManager.getTripId() + "; Need to remove the JSON file- " + tripManager.getSummaryPath());
            }
        } else {
            CoreLogger.logMessage(TAG, "uploadTrip",
                    "Don't upload because demTripInfoWrapper is null; tripId:" +
                            tripManager.getTripId() + "; Need to remove the JSON file - " + tripManager.getSummaryPath());

        }
    }

    /**
     * Notifies the app that a trip was uploaded
     *
     * @param tripId The trip id that uploaded successfully
     */
    public static void reportTripUpload(String tripId, long tripEndEpoch) {
        notifyTripUploaded(tripId, tripEndEpoch);
    }

    /**
     * set upload state
     *
     * @param uploadInProgress whether an upload is in progress
     */
    public static boolean setUploadInProgress(boolean uploadInProgress) {
        // Returns the value just stored, so callers can use the result directly.
        sUploadInProgress = uploadInProgress;
        return sUploadInProgress;
    }
}
