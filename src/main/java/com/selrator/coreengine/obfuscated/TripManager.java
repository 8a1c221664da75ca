/*
 * Keeps one trip's record both on disk and in memory. A TripPayload is loaded from the summary
 * path or created there, then filled from kernel trip data, events, pending breadcrumb events and
 * wakeup events, and written back as JSON after each update. GPS points are held in the payload
 * and also appended as comma-separated lines to a separate trail file, while a preamble file holds
 * points gathered before the trip. The cached tripInfo is the shared state: fetchOrCreateTripData
 * loads it once, updateTripData changes it and commits, and finishTrip commits with the finishing
 * extras and then removes the trail and preamble files. Static helpers choose the next unsent trip
 * to upload and test a trip against the remote configuration minimums.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.ICoreEngineDataExchange;
import com.selrator.coreengine.internalbeans.TimeZoneInfo;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig;
import kotlinx.serialization.json.JsonElement;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.LocationInfo;
import com.selrator.drivingenginekernel.beans.TripInfo2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance works on a single trip id; the two constructors differ only in how the summary,
 * trail and preamble paths are derived.
 */
public class TripManager {

    /**
     * Tag passed as the module argument to the CoreLogger calls and to logResult in the write
     * listeners.
     */
    private static final String MODULE_NAME = "TM";

    private final Context context;
    /**
     * Receives the final upload JSON in commit during the trip-stop flow; it is assigned only
     * through setDataExchangeListener, so the second constructor's log always shows null.
     */
    private ICoreEngineDataExchange dataExchangeListener;
    /**
     * Stamped onto merged wakeup events and passed to the data exchange listener with the JSON;
     * set to null by clearTripInfo.
     */
    private String tripId;
    /**
     * Read by readTripSummarySync, overwritten by writeDataToFile on each commit and deleted by
     * deleteTrip or on unreadable content.
     */
    private String summaryPath;
    /**
     * addTripTrails appends CSV lines here; finishTrip reads it back when the payload has no trail
     * and then deletes it.
     */
    private String gpsTrailPath;
    /**
     * initTrails moves the shared research GPS file here, and updateTripInfoWithResearchTrail
     * reads it into the payload.
     */
    private String preamblePath;
    /**
     * Null until fetchOrCreateTripData runs; addTripTrails and convertEventTimesToLocal
     * dereference it without a null check, so they rely on an earlier load in the same call chain.
     */
    private TripPayload tripInfo;

    /**
     * The task's tag becomes the trip id and the task's own file becomes the summary path, while
     * StoragePaths derives the trail path from the task and the preamble path from its tag.
     */
    public TripManager(Context context, UploadTask tripFile) {
        this.context = context;
        this.tripId = tripFile.getTag();
        this.summaryPath = tripFile.getFile().getAbsolutePath();
        this.gpsTrailPath = com.selrator.coreengine.obfuscated.StoragePaths.getTrailFile(tripFile);
        this.preamblePath = com.selrator.coreengine.obfuscated.StoragePaths.getResearchGpsFileFor(tripFile.getTag());
        CoreLogger.logDebug(MODULE_NAME, "TripManager constructor", "TripFile : " + tripFile);
    }

    /**
     * Builds the feature support block that commit attaches only when finishing; each sensor or
     * security check becomes 1 or 0, so a present gyroscope gives a gyro level of 1, while the
     * activity recognition result is stored as returned.
     */
    private static SensorPermissionConfig buildDeviceStatus(Context context) {
        SensorPermissionConfig config = new SensorPermissionConfig();
        config.setSecurityEnabled(EngineUtils.isDeviceSecure(context) ? 1 : 0);
        config.setAccelerometerLevel(DataStore.isAccelerometerSensorAvailable(context) ? 1 : 0);
        config.setGravityLevel(DataStore.isGravitySensorAvailable(context) ? 1 : 0);
        config.setGyroLevel(DataStore.isGyroscopeSensorAvailable(context) ? 1 : 0);
        config.setBarometerLevel(DataStore.isBarometerSensorAvailable(context) ? 1 : 0);
        config.setPhoneStatePermissions(parseStoredPairs(context));
        config.setMotionFitnessPermission(EngineUtils.hasActivityRecognitionPermission(context));
        return config;
    }

    /**
     * Each stored entry has the form "state,timestamp", so "2,5000" becomes permState 2 with
     * timestamp 5000 and anything after the second field is ignored. An entry without a comma or
     * with a non-numeric part throws; inside commit that reaches the outer catch, skipping the
     * rest of the upload preparation. The list follows the set's iteration order.
     */
    private static List<PermissionState> parseStoredPairs(Context context) {
        Set<String> raw = DataStore.getPhoneStatePermission(context);
        List<PermissionState> pairs = new ArrayList<>();
        for (String item : raw) {
            String[] split = item.split(",");
            PermissionState state = new PermissionState();
            state.setPermState(Integer.parseInt(split[0]));
            state.setTimestamp(Long.parseLong(split[1]));
            pairs.add(state);
        }
        return pairs;
    }

    /**
     * The blank payload carries only the trip id and is written to the summary path at once, so a
     * later fetchTripData finds a file even if no commit follows.
     */
    private TripPayload createTripData() {
        CoreLogger.logVerbose(true, MODULE_NAME, "createTripData", "createTripData has been called, with tripId:" + tripId);
        TripPayload tripData = new TripPayload();
        tripData.setTripID(tripId);
        //Create blank trip
        String tripDataString = GsonUtils.toJson(tripData);
        writeDataToFile(tripDataString, summaryPath);
        return tripData;
    }

    /**
     * Exceptions are logged, not thrown, so fetchExchangeData can call this from its failure paths
     * without another try block.
     */
    private void deleteTripSummaryFile() {
        try {
            Path path = Paths.get(summaryPath);
            Files.deleteIfExists(path);
            CoreLogger.logDebug(MODULE_NAME, "deleteTripSummaryFile", "Trip File deleted - Filepath - " + path);
        } catch (Exception e) {
            CoreLogger.logMessage(MODULE_NAME, "deleteTripSummaryFile", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Converts the time for Events & GPSTrail Points to the local time zone.
     */
    private void convertEventTimesToLocal() {
        // Event list times are rebuilt from their Date objects, so each event needs non-null start
        // and end dates; a NullPointerException here ends updateTripData's remaining steps, leaves
        // the time-zone-changed flag set and skips that commit.
        for (CoreEngineEventInfo event : tripInfo.getEventList()) {
            event.setEventStartTime(EngineUtils.formatTimeInZone(event.getStartDateTime().getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
            event.setEventEndTime(EngineUtils.formatTimeInZone(event.getEndDateTime().getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
        }
        // Event details hold only time strings, so these are parsed and re-rendered in the default
        // zone with the same pattern instead of being rebuilt from epoch values.
        for (EventDetail2 event : tripInfo.getEventDetails()) {
            event.setEventStartTime(EngineUtils.convertDateTimeZone(event.getEventStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
            event.setEventEndTime(EngineUtils.convertDateTimeZone(event.getEventEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
        }
        // Trail points keep their epoch millis in time, so only the display timestamp changes.
        for (CoreEngineLocation location : tripInfo.getGpsTrailArray()) {
            location.setTimeStamp(EngineUtils.formatTimeInZone(location.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
        }
    }

    /**
     * Loading, wakeup merging and store clearing happen only on the first call; later calls return
     * the cached object without rereading the file. A failed load is replaced by createTripData,
     * so a returned value is not null.
     */
    public TripPayload fetchOrCreateTripData() {
        if (tripInfo == null) {
            tripInfo = fetchTripData();
            CoreLogger.logVerbose(true, MODULE_NAME, "fetchOrCreateTripData", "fetchOrCreateTripData has been called, returning existing object");
            if (tripInfo == null) {
                CoreLogger.logVerbose(true, MODULE_NAME, "fetchOrCreateTripData", "fetchOrCreateTripData has been called, returning newly created object");
                tripInfo = createTripData();
            }
            CoreLogger.logDebug(MODULE_NAME, "fetchOrCreateTripData", "Initial EventList.size: " + tripInfo.getEventList().size());

            // Pick up any pending wakeup events
            List<CoreEngineEventInfo> wakeupEventList;
            try {
                // Wakeup events are collected from the geofence, activity and transition stores in
                // that order and appended to the event list in the same order.
                wakeupEventList = new LinkedList<>();
                wakeupEventList.addAll(DataStore.getGeofenceWakeupEventList(context));
                wakeupEventList.addAll(DataStore.getActivityWakeupEventList(context));
                wakeupEventList.addAll(DataStore.getTransitionWakeupEventList(context));
                for (CoreEngineEventInfo wakeupEvent : wakeupEventList) {
                    // An event with neither an end date nor an end time string is not added, yet
                    // the clears below still empty its store, so it is dropped. When the end date
                    // is null and the end time string is null this check throws; the catch then
                    // skips the clears, the stores keep their events, and any events already added
                    // stay in tripInfo.
                    if (wakeupEvent.getEndDateTime() == null &&
                            wakeupEvent.getEventEndTime().isEmpty()) {
                        CoreLogger.logDebug(MODULE_NAME, "fetchOrCreateTripData", "Skip adding Wakeup Event. Type: " + wakeupEvent.getEventType() + "with StartDateTime: " + wakeupEvent.getStartDateTime().getTime());
                    } else {
                        wakeupEvent.setTripID(tripId);
                        tripInfo.addToEventList(wakeupEvent);
                        CoreLogger.logDebug(MODULE_NAME, "fetchOrCreateTripData", "Add Wakeup Event. Type: " + wakeupEvent.getEventType() + ", StartDateTime: " + wakeupEvent.getStartDateTime().getTime());
                    }
                }
                CoreLogger.logDebug(MODULE_NAME, "fetchOrCreateTripData", "Clear wakeup Events in DataStore. Num Wakeup Events: " + wakeupEventList.size());
                // The stores are emptied only after the whole loop has run, so an exception part
                // way leaves them for a later manager instance.
                DataStore.setGeofenceWakeupEventList(context, Collections.emptyList());
                DataStore.setActivityWakeupEventList(context, Collections.emptyList());
                DataStore.setTransitionWakeupEventList(context, Collections.emptyList());
            } catch (Exception e) {
                CoreLogger.logMessage(MODULE_NAME, "fetchOrCreateTripData", "wakeup Exception: " + e.getLocalizedMessage());
            }
        }
        return tripInfo;
    }

    /**
     * Returns null when the permission check returns true, when the summary cannot be read, or
     * when its content cannot be parsed; only the parse failure also marks the file for deletion.
     */
    public TripPayload fetchTripData() {
        //Start fetching trip info
        //Check for permissions
        if (PermissionChecks.checkLocationPermission(false)) {
            CoreLogger.logDebug(MODULE_NAME, "fetchTripData", "Returning null DemTripInfo, permissions denied");
            return null;
        }

        // Only the IV form is tried here, unlike fetchExchangeData, which also reads the file
        // without an IV.
        byte[] fileBytes = readTripSummarySync(true);
        if (fileBytes == null) {
            return null;
        }

        try {
            String fileContent = new String(fileBytes);
            JSONObject jsonObject = new JSONObject(fileContent);
            // When finishing, commit stores the payload inside a "tripSummaryUpload" wrapper, so
            // that inner object is unwrapped before Gson maps it; an in-progress file holds the
            // payload at top level and is parsed as is.
            if (jsonObject.has("tripSummaryUpload")) {
                fileContent = jsonObject.getJSONObject("tripSummaryUpload").toString();
            }
            return GsonUtils.fromJson(TripPayload.class, fileContent);
        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "fetchTripData", "Exception" + e.getLocalizedMessage());
        }
        // deleteOnExit only marks the file for removal when the virtual machine ends; until then
        // it stays, and fetchOrCreateTripData goes on to write a blank trip to the same path.
        File fileToDelete = new File(summaryPath);
        if (fileToDelete.exists()) {
            fileToDelete.deleteOnExit();
        }
        CoreLogger.logInfo(true, MODULE_NAME, "fetchExchangeData", "Trip File deleted - Filepath - " + summaryPath);
        return null;
    }

    public String getSummaryPath() {
        return summaryPath;
    }

    public String getTripId() {
        return tripId;
    }

    /**
     * Creates the trail file and its folders if absent, then hands the shared research GPS file to
     * this trip as its preamble when the preamble file is new. Any exception, including a path
     * with no parent folder, is logged and ends the method.
     */
    public void initTrails() {
        try {
            CoreLogger.logDebug(MODULE_NAME, "initTrails", "Creating GPS Trails Data File in the required format");
            File gpsTrailFile = new File(gpsTrailPath);
            if (!gpsTrailFile.getParentFile().exists()) {
                gpsTrailFile.getParentFile().mkdirs();
            }
            if (!gpsTrailFile.exists()) {
                gpsTrailFile.createNewFile();
            }
            File tempFile = new File(com.selrator.coreengine.obfuscated.StoragePaths.getResearchGpsFile());
            File preambleFile = new File(preamblePath);
            if (!preambleFile.getParentFile().exists()) {
                preambleFile.getParentFile().mkdirs();
            }
            // The preamble file is created first and the research file is renamed onto it; if the
            // rename fails the research file is deleted instead, leaving the preamble empty.
            if (!preambleFile.exists()) {
                preambleFile.createNewFile();
                // Move the research file to the trip's preamble file
                if (tempFile.renameTo(preambleFile) || tempFile.delete()) {
                    return;
                }
            } else {
                // When a preamble already exists the research file is not merged into it; it is
                // deleted.
                if (tempFile.delete()) {
                    return;
                }
            }
            // Reached only when neither the rename nor the delete succeeded, so removal is
            // deferred to virtual machine exit.
            tempFile.deleteOnExit();
        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "initTrails", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing without a loaded payload. The preamble file is read only while the payload's
     * preamble list is empty, so each call rereads it until it yields points.
     */
    public void updateTripInfoWithResearchTrail() {
        if (tripInfo != null) {
            // Load the research trail from file if the trip has none yet
            List<CoreEngineLocation> researchTrailList = tripInfo.getTripPreambleArray();
            if (researchTrailList.size() == 0) {
                List<CoreEngineLocation> gpsTrails = getTrailsFromFile(preamblePath);
                if (gpsTrails != null && gpsTrails.size() > 0) {
                    researchTrailList.addAll(gpsTrails);
                }
                CoreLogger.logVerbose(true, MODULE_NAME, "updatedTripInfoWithResearchTrail", "Updated researchTrailList size after fetching it from file : " + researchTrailList.size());
                tripInfo.setTripPreambleArray(researchTrailList);
            }
        }
    }

    /**
     * All three paths come from the trip id, and the trail path also depends on appPath.
     */
    public TripManager(Context context, String tripId, String appPath) {
        this.context = context;
        this.tripId = tripId;
        this.summaryPath = com.selrator.coreengine.obfuscated.StoragePaths.getJsonFile(tripId);
        this.gpsTrailPath = com.selrator.coreengine.obfuscated.StoragePaths.getTrailFileByName(tripId, appPath);
        this.preamblePath = com.selrator.coreengine.obfuscated.StoragePaths.getResearchGpsFileFor(tripId);
        CoreLogger.logDebug(MODULE_NAME, "TripManager constructor", "TripID : " + tripId + ",App path : " + appPath + ", mDataExchangeListener:" + dataExchangeListener);
    }

    /**
     * Formatting is applied to a clone rather than to the argument; when cloning or formatting
     * throws, the unformatted argument is returned, and a null argument comes back as null.
     */
    private TripPayload getTripInfoForPayload(TripPayload tripInfo) {
        if (tripInfo != null) {
            try {
                TripPayload tripPayloadToUpload = (TripPayload) tripInfo.clone();
                TripDataFormatter.formatTripRecord(tripPayloadToUpload);
                return tripPayloadToUpload;
            } catch (Exception exe) {
                CoreLogger.logInfo(true, MODULE_NAME, "getTripInfoForPayload", "Exception :" + exe.getLocalizedMessage());
            }
        }
        return tripInfo;
    }

    /**
     * Parses lines in the order addTripTrails writes them: time, latitude, longitude, speed,
     * accuracy, altitude, bearing. The line "1000,12.5,77.25,3.0,5.0,900.0,45.0" gives time 1000,
     * location "12.5,77.25", speed 3.0 and bearing 45.0. A missing or empty file gives an empty
     * list, and a bad line stops reading but keeps the points parsed before it, so the result is
     * never null.
     */
    private List<CoreEngineLocation> getTrailsFromFile(String tripTrailPath) {
        CoreLogger.logDebug(MODULE_NAME, "getTrailsFromFile", "filePath: " + tripTrailPath);
        List<CoreEngineLocation> trailList = new ArrayList<>();
        File tripTrialFile = new File(tripTrailPath);
        BufferedReader bufferedReader = null;
        InputStream cipherInputStream = null;
        try {
            if (tripTrialFile.exists() && tripTrialFile.length() > 0) {
                // Reads through the GPS_TRAIL resolver, the same one appendToGpsTrailsFile writes
                // with, on the explicitly given path.
                PathRequest pathRequest = new PathRequest(PathResolver.GPS_TRAIL, null).setPath(Paths.get(tripTrailPath));

                cipherInputStream = FileAccess.openStream(pathRequest);

                bufferedReader = new BufferedReader(new InputStreamReader(cipherInputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Blank lines are skipped; a line with fewer than seven fields or a
                    // non-numeric field throws and ends the loop.
                    if (!TextUtils.isEmpty(line)) {
                        String[] split = line.split(",");
                        CoreEngineLocation gpsTrail = new CoreEngineLocation();
                        // The display timestamp is built in the default zone at read time, not the
                        // zone in effect when the point was recorded.
                        long time = Long.parseLong(split[0]);
                        //Create timeStamp
                        gpsTrail.setTimeStamp(EngineUtils.formatTimeInZone(time, "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
                        gpsTrail.setTime(time);
                        double latitude = Double.parseDouble(split[1]);
                        double longitude = Double.parseDouble(split[2]);
                        gpsTrail.setLocation(latitude + "," + longitude);
                        gpsTrail.setLatitude(latitude);
                        gpsTrail.setLongitude(longitude);
                        gpsTrail.setSpeed(Float.parseFloat(split[3]));
                        gpsTrail.setAccuracy(Float.parseFloat(split[4]));
                        gpsTrail.setAltitude(Double.parseDouble(split[5]));
                        gpsTrail.setBearing(Double.parseDouble(split[6]));
                        trailList.add(gpsTrail);
                    }
                }
            } else {
                CoreLogger.logVerbose(true, MODULE_NAME, "getGpsTrailsFromFile", "trial file doesn't exist or file is empty");
            }

        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "getGpsTrailsFromFile", "Exception while decrypting the gpsTrails : " + e.getLocalizedMessage());
        } finally {
            if (cipherInputStream != null) {
                try {
                    cipherInputStream.close();
                } catch (IOException exc) {
                    CoreLogger.logInfo(true, MODULE_NAME, "getGpsTrailsFromFile", "IOException handling CipherInputStream : " + exc.getLocalizedMessage());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException exc) {
                    CoreLogger.logInfo(true, MODULE_NAME, "getGpsTrailsFromFile", "IOException handling BufferedReader : " + exc.getLocalizedMessage());
                }
            }
        }
        return trailList;
    }

    /**
     * Only the in-memory payload changes; the metadata reaches the summary file at the next
     * commit. Without a loaded payload the value is logged and discarded.
     */
    public void setMetadataInManager(String metaData) {
        if (tripInfo != null) {
            tripInfo.setMetadata(metaData);
        } else {
            CoreLogger.logDebug(MODULE_NAME, "setMetadataInManager", " Unable to set as tripData is null : " + metaData);
            return;
        }
        CoreLogger.logDebug(MODULE_NAME, "setMetadataInManager", "" + metaData);
    }

    /**
     * Writes the JSON as plain bytes in the platform default charset to the unencrypted JSON path,
     * replacing earlier content; commit calls this only for the engine test app. The local
     * preamblePath holds that unencrypted path and shadows the field. Parent folders are created
     * only when the file is missing.
     */
    public void writeTripDataToFileWithoutEncryption(String finalJsonToUpload) {
        try {
            String preamblePath = StoragePaths.getUnencryptedJsonFile(this.tripId);
            Path path = Paths.get(preamblePath);
            if (!Files.exists(path)) {
                Path parent = path.getParent();
                Files.createDirectories(parent);
            }
            try (OutputStream outputStream = Files.newOutputStream(path)) {
                outputStream.write(finalJsonToUpload.getBytes());
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "writeTripDataToFileWithoutEncryption", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Steps run in a fixed order: the summary copy must come first because it loads tripInfo,
     * which addTripTrails reads without a null check. tripSummaryList goes to addEvents, while
     * mergePendingEvents draws from Breadcrumbs. An exception in any step is logged and skips the
     * later ones, including the final commit(false, false, false) that saves progress without
     * finishing extras, and the partly updated payload is still returned.
     */
    public TripPayload updateTripData(TripInfo2 tripInfo, List<TripSummary2> tripSummaryList, List<EventInfo2> events, List<TimeZoneInfo> timeZoneInfoList) {
        CoreLogger.logVerbose(true, MODULE_NAME, "updateTripData", "updateTripData has been called");
        try {

            //1. Update the TripPayload object
            updateTripFromSummary(tripInfo);

            //2.add trip trails
            List<LocationInfo> gpsTrails = tripInfo.getGpsTrails();
            // The full kernel list is passed; addTripTrails takes only the entries beyond what the
            // payload already holds.
            addTripTrails(gpsTrails);

            //3. add events on Trip
            addEvents(events, tripSummaryList);

            //4. Merge pending events
            mergePendingEvents();

            //5. Event's epoch millis need to be converted to local time.
            if (DataStore.isTimeZoneChanged(context)) {
                convertEventTimesToLocal();
                // The flag is reset only after a successful conversion, so a failure leaves it set
                // and the next update converts again.
                DataStore.setTimeZoneChanged(context, false);
            }

            //6. Update latest timezone info
            this.tripInfo.setTimezones(timeZoneInfoList);

            //7.commit
            commit(false, false, false);

            // The cached object itself is returned, so the caller sees later changes made through
            // this manager.
            return this.tripInfo;

        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "updateTripData", "Exception :" + e.getLocalizedMessage());
        }
        return this.tripInfo;
    }

    /**
     * Drops the payload and the trip identity: afterwards the id and all paths are null, so the
     * file-based methods have nothing left to work with on this instance. It also empties the
     * static InstanceCache.instances collection.
     */
    public void clearTripInfo() {
        try {
            CoreLogger.logVerbose(true, MODULE_NAME, "clearTripInfo", "clearTripInfo has been called");
            if (tripInfo != null) {
                // The lists are nulled on the payload object before the reference is dropped, so
                // any other holder of the same object, such as the value finishTrip returned, also
                // loses them.
                tripInfo.setGpsTrailArray(null);
                tripInfo.setTripPreambleArray(null);
                tripInfo.setEventList(null);
            }
            tripInfo = null;
            tripId = null;
            summaryPath = null;
            gpsTrailPath = null;
            preamblePath = null;
            if (InstanceCache.instances != null) InstanceCache.instances.clear();

        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "clearTripInfo", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Loads the payload, fills in missing reference data, refills the trail from file when memory
     * has none, commits with finishing on, then deletes the trail and preamble files. The files
     * are removed only after commit, so points read from them are already in the written JSON. The
     * returned object is the cached payload, whose event list commit may have replaced with its
     * filtered copy.
     */
    public TripPayload finishTrip(boolean isTripStopFlow, boolean isInterruptedTrip) {
        CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "isTripStopFlow: " + isTripStopFlow + ", isInterruptedTrip: " + isInterruptedTrip);

        TripPayload tripSummary = fetchOrCreateTripData();
        if (tripSummary == null) {
            CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "Unable to finishTrip, tripData being null");
            return null;
        }

        // Missing reference data, as on a blank trip from createTripData, is taken from the stored
        // device id passed through decryptString.
        if ((tripSummary.getReferenceData() == null) || (tripSummary.getReferenceData().length() == 0)) {
            tripSummary.setReferenceData(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5));
            CoreLogger.logDebug(MODULE_NAME, "finishTrip", "Fetching blank or null, picking saved ReferenceData from DataStore : " + tripSummary.getReferenceData());
        }
        CoreLogger.logDebug(MODULE_NAME, "finishTrip", "TripID: " + tripSummary.getTripID() + ", TerminationType: " + tripSummary.getTerminationType() + ", TerminationId: " + tripSummary.getTerminationId());

        //Fill in the tripSummary.gpsTrailsArray changes
        try {
            List<CoreEngineLocation> gpsTrailsArray = tripSummary.getGpsTrailArray();
            // Only an empty in-memory trail is refilled, which avoids adding the same points twice
            // when updateTripData already put them in the payload and the file.
            if(gpsTrailsArray.size() == 0) {
                if (gpsTrailPath != null && gpsTrailPath.length() > 0 ) {
                    CoreLogger.logDebug(MODULE_NAME, "finishTrip", "gpsTrailList has values, so adding. TripTrailPath is:" + gpsTrailPath);
                    gpsTrailsArray.addAll(getTrailsFromFile(gpsTrailPath));
                } else {
                    CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "gpsTrailList empty");
                }
            } else {
                CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "gpsTrailList empty");
            }
        } catch (Exception exe) {
            CoreLogger.logInfo(true, MODULE_NAME, "finishTrip", "Exception :" + exe.getLocalizedMessage());
        }
        // Finishing makes commit add device and app details, geo points and the upload wrapper;
        // the two flags decide the serializer strategies and the data exchange callback.
        commit(true, isTripStopFlow, isInterruptedTrip);

        try {
            if (gpsTrailPath != null && gpsTrailPath.length() > 0 ) {
                File tripTrialFile = new File(gpsTrailPath);
                if (tripTrialFile.exists()) {
                    // A failed delete falls back to deleteOnExit; an exception here is logged and
                    // does not stop the preamble deletion below.
                    boolean fileDeleted = tripTrialFile.delete();
                    if (!fileDeleted) {
                        tripTrialFile.deleteOnExit();
                        CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "Deleted the trials file after processing");
                    }
                } else {
                    CoreLogger.logVerbose(true, MODULE_NAME, "finishTrip", "trial file doesn't exist");
                }
            }
        } catch (Exception exc) {
            CoreLogger.logInfo(true, MODULE_NAME, "finishTrip", " Exception : " + exc.getLocalizedMessage());
        }
        try {
            if (preamblePath != null && preamblePath.length() > 0 ) {
                File preambleFile = new File(preamblePath);
                if (preambleFile.exists()) {
                    boolean fileDeleted = preambleFile.delete();
                    if (!fileDeleted) {
                        preambleFile.deleteOnExit();
                    }
                }
            }
        } catch (Exception exc) {
            CoreLogger.logInfo(true, MODULE_NAME, "finishTrip", " Exception : " + exc.getLocalizedMessage());
        }
        CoreLogger.logDebug(MODULE_NAME, "finishTrip", " Trip trail path : " + gpsTrailPath);
        return tripSummary;
    }

    /**
     * Replaces the file content, with append off, through FileAccess.preload and the absolute path
     * resolver; no write listener is attached, so the outcome is not logged here.
     */
    public void writeDataToFile(final String data, final String filePath) {
        final Path path = Paths.get(filePath);
        PathRequest pr = new PathRequest(PathResolver.ABSOLUTE_PATH, data)
                .setAppend(false)
                .setPath(path);
        FileAccess.preload(pr);
    }

    /**
     * Each point becomes its Gson JSON plus a "gpsEpoch" field holding its epoch millis; the Gson
     * keeps nulls and leaves out fields marked for skipping. A null or empty list gives an empty
     * array, and a JSONException returns whatever was added before it.
     */
    private JSONArray fetchFilteredGeopoints(List<CoreEngineLocation> gpsTrailArray, boolean filter) {
        JSONArray jsonArray = new JSONArray();

        if (gpsTrailArray != null && gpsTrailArray.size() > 0) {
            CoreLogger.logDebug(MODULE_NAME, "fetchFilteredGeopoints", "Adding the GPS trials here");
            Gson fullGson = new GsonBuilder()
                    .serializeNulls()
                    .setExclusionStrategies(new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonSkipMarker.class))
                    .create();
            try {
                // The configured value is in seconds and is scaled to milliseconds, so 5 becomes
                // 5000.0; a value of zero or less turns filtering off.
                float geoPointIntervalSeconds =
                        RemoteConfigUtil.getEventConfigOrDefault(
                                "automotiveTripSummary",
                                AutomotiveTripSummaryConfig.class).getGeoPointIntervalSeconds() * 1000.0f;
                // With a 5000 ms interval and points at 10000, 12000, 15000 and 16000, the loop
                // keeps 10000 and 15000 and skips 12000 and 16000, which are closer than 5000 to
                // the last kept point; the tail step below then adds 16000. lastEpochMs starts at
                // 0, so the first point is kept once its epoch is at least the interval.
                if (filter && geoPointIntervalSeconds > 0.0f) {
                    long lastEpochMs = 0;
                    String lastLocJson = "";

                    for (CoreEngineLocation loc : gpsTrailArray) {
                        long currentEpoch = loc.getTime();
                        if (currentEpoch - lastEpochMs >= geoPointIntervalSeconds) {
                            lastEpochMs = currentEpoch;
                            lastLocJson = fullGson.toJson(loc);
                            JSONObject jsonGeopoint = new JSONObject(lastLocJson);
                            JSONObject gpsEpochJson = jsonGeopoint.put("gpsEpoch", currentEpoch);
                            jsonArray.put(gpsEpochJson);
                        }
                    }

                    // Prevent duplicates when the last location of the trip
                    // happened to make the geopoint interval.
                    CoreEngineLocation loc = gpsTrailArray.get(gpsTrailArray.size() - 1);
                    // The last point is added even when the interval filter dropped it; comparing
                    // its JSON with the last kept one stops it being added twice, and when no
                    // point was kept lastLocJson is empty so it is added.
                    long currentEpoch = loc.getTime();
                    String thisLocJson = fullGson.toJson(loc);
                    if (!lastLocJson.equalsIgnoreCase(thisLocJson)) {
                        JSONObject jsonGeopoint = new JSONObject(thisLocJson);
                        JSONObject gpsEpochJson = jsonGeopoint.put("gpsEpoch", currentEpoch);
                        jsonArray.put(gpsEpochJson);
                    }
                } else {
                    // Without filtering every point is emitted in list order.
                    for (CoreEngineLocation loc : gpsTrailArray) {
                        long currentEpoch = loc.getTime();
                        String locJson = fullGson.toJson(loc);
                        JSONObject jsonGeopoint = new JSONObject(locJson);
                        JSONObject gpsEpochJson = jsonGeopoint.put("gpsEpoch", currentEpoch);
                        jsonArray.put(gpsEpochJson);
                    }
                }
            } catch (JSONException exe) {
                CoreLogger.logInfo(true, MODULE_NAME, "fetchFilteredGeopoints", "JSONException :" + exe.getLocalizedMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Merges only as many events as have both a summary and a detail: with 3 summaries and 2
     * details, the first 2 summaries are converted and drainEvents receives 2. Payload entries use
     * the minimum of event data and mems, and payloadEvents is read at the same indexes, so it
     * needs at least that many entries. Each payload entry is persisted through
     * CommonEventPayloadHelper rather than being stored in the trip.
     */
    private void mergePendingEvents() {
        TripPayload tripSummary = fetchOrCreateTripData();
        List<TripSummary2> events = Breadcrumbs.getEvents();
        List<EventDetail2> eventDetails = Breadcrumbs.getEventExes();
        List<TripSummary2> payloadEvents = Breadcrumbs.getPayloadEvents();
        List<JsonElement> payloadEventData = Breadcrumbs.getPayloadEventData();
        List<JsonElement> payloadMems = Breadcrumbs.getPayloadMemsData();

        // Flush any event lists that have data to merge
        int numEventsToMerge = Math.min(events.size(), eventDetails.size());
        if (numEventsToMerge > 0) {
            // Merge events
            List<CoreEngineEventInfo> pendingEvents = new LinkedList<>();
            for (int i = 0; i < numEventsToMerge; i++) {
                pendingEvents.add(EngineUtils.convertToTripEventInfo(events.get(i), TimeZone.getDefault().getID()));
            }
            tripSummary.addAllToEventList(pendingEvents);
            // The whole details list is added even when it is longer than the merged count; after
            // the drain, the flag ids from Breadcrumbs.getEventTypes are recorded so commit skips
            // those types when building event details.
            tripSummary.addEventDetails(eventDetails);

            // Empty the pending event lists as all data is stored in the trip
            Breadcrumbs.drainEvents(numEventsToMerge);

            // Record the flag ids of the merged event types
            tripSummary.addFlagIds(Breadcrumbs.getEventTypes());
        }

        int numPayloadsToMerge = Math.min(payloadEventData.size(), payloadMems.size());
        if (numPayloadsToMerge > 0) {
            for (int i = 0; i < numPayloadsToMerge; i++) {
                // Indexes match across payloadEvents, payloadEventData and payloadMems, so the
                // lists must stay aligned for the right data to go with each event.
                TripSummary2 event = payloadEvents.get(i);
                CommonEventPayloadHelper.persistCommonEventSummary(event.getTripName(), event.getLabel(),
                        event.getStatus(), event.getHeading(), payloadEventData.get(i), payloadMems.get(i));
            }

            // Empty the pending event payload lists as all data is stored in the trip
            Breadcrumbs.drainPayloads(numPayloadsToMerge);
        }
    }

    /**
     * Starts at most one upload per call: it returns when an upload is already running or the
     * engine is in RECORDING mode, skips trip files whose isEnabled is true, and for the first
     * other file either uploads it or stops when there is no network. Being static synchronized,
     * calls from different threads run one at a time on the class lock.
     */
    public synchronized static void uploadUnsubmittedTrips(Context context, String contextTag) {
        CoreLogger.logVerbose(true, MODULE_NAME, "uploadUnsubmittedTrips", "");

        //-- Check if already upload in progress
        if (TripUploader.isUploadInProgress()) {
            return;
        }
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            CoreLogger.logInfo(true, MODULE_NAME, "uploadUnsubmittedTrips", "Not uploading trip as TripSummary3 Config is NULL , EngineMode - " + CoreEngineManager.getInstance().getEngineMode());
            return;
        }
        // The map's iteration order decides which trip is tried first.
        Map<String, UploadTask> upcomingTrips = TripFileUtils.getTripFiles(contextTag);
        CoreLogger.logDebug(MODULE_NAME, "uploadUnsubmittedTrips", "Number of trips: " + upcomingTrips.size());
        // Upload the first trip that is not skipped
        for (UploadTask tripFile : upcomingTrips.values()) {
            if (tripFile.isEnabled()) {
                continue;
            }
            if (!EngineUtils.isNetworkAvailable(context)) {
                CoreLogger.logVerbose(true, MODULE_NAME, "uploadUnsubmittedTrips", "No active network, can not upload trip");
                break;
            } else {
                CoreLogger.logVerbose(true, MODULE_NAME, "uploadUnsubmittedTrips", "Normal upload");
                TripUploader.uploadTrip(context, tripFile);
                break;
            }
        }
    }

    /**
     * A null argument is ignored, so this cannot clear a listener that is already set.
     */
    public void setDataExchangeListener(final ICoreEngineDataExchange dataExchangeListener) {
        if (dataExchangeListener != null) {
            this.dataExchangeListener = dataExchangeListener;
        }
    }

    /**
     * Reads the summary with and without an IV, and when one read fails the other supplies both
     * strings, so a null IV read and a good plain read make both strings the plain content.
     * Parsing tries the IV content first and falls back to the plain content. When both reads or
     * both parses fail the summary file is deleted; on success the parsed object goes to the
     * callback, which may be null.
     */
    public void fetchExchangeData(ResultCallback<TripSummary3> tripSummaryResultCallback) {
        //Start fetching trip info
        //Check for permissions
        if (PermissionChecks.checkLocationPermission(false)) {
            CoreLogger.logDebug(MODULE_NAME, "fetchExchangeData", "Returning null DemTripInfo, permissions denied");
            return;
        }

        byte[] fileBytesIv = readTripSummarySync(true);
        byte[] fileBytesNoIv = readTripSummarySync(false);
        if (fileBytesIv == null && fileBytesNoIv == null) {
            CoreLogger.logMessage(MODULE_NAME, "fetchExchangeData", "Couldn't read data from the trip summary file.");
            deleteTripSummaryFile();
            return;
        }

        // In case the file was encrypted with an iv, decrypted
        // and parsed properly
        String fileContentIv = new String(fileBytesIv != null ? fileBytesIv : fileBytesNoIv);

        // In case the file was NOT encrypted with an iv, decrypted
        // and parsed properly
        String fileContentNoIv = new String(fileBytesNoIv != null ? fileBytesNoIv : fileBytesIv);

        try {
            TripSummary3 demTripInfoEx;
            try {
                demTripInfoEx = GsonUtils.fromJson(TripSummary3.class, fileContentIv);
            } catch (Exception exeIv) {
                // Unable to parse trip info file with iv. Try fallback
                // to parsing file contents without iv
                CoreLogger.logMessage(MODULE_NAME, "fetchExchangeData", "Failed to parse trip summary in the first round. Trying compatibility mode.");
                demTripInfoEx = GsonUtils.fromJson(TripSummary3.class, fileContentNoIv);
            }
            if (tripSummaryResultCallback != null){
                tripSummaryResultCallback.onResult(demTripInfoEx);
            }
            // Returning here keeps the file once parsing has succeeded.
            return;
        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "fetchExchangeData", "Exception: " + e.getLocalizedMessage());
        }
        deleteTripSummaryFile();
    }

    /**
     * Updates the trip info based on the data inside the trip summary
     *
     * @param tripInfo the trip information to update with
     */
    private void updateTripFromSummary(TripInfo2 tripInfo) {
        TripPayload tripData = fetchOrCreateTripData();
        if (tripData == null) {
            CoreLogger.logVerbose(true, MODULE_NAME, "updateTripData", "Returning without saving,tripData being null");
            return;
        }
        CoreLogger.logDebug(MODULE_NAME, "updateTripData", "Updating trip object");

        // Reference data is overwritten on every update, whereas finishTrip and commit fill it
        // only when it is empty.
        tripData.setReferenceData(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5));
        tripData.setStartLocation(tripInfo.getStartLocation());
        tripData.setEndLocation(tripInfo.getEndLocation());
        tripData.setStartTime(tripInfo.getStartTime());
        tripData.setEndTime(tripInfo.getEndTime());
        tripData.setTripStartDateTime(tripInfo.getStartDate());
        tripData.setTripEndDateTime(tripInfo.getEndDate());
        tripData.setTripStartEpoch(tripInfo.getTripStartEpoch());
        tripData.setTripEndEpoch(tripInfo.getTripEndEpoch());
        // The start battery level is set only while it is still 0.0, so it is set once unless the
        // reading itself was 0, while the end level is read on every update; a reading of 85 is
        // stored as 0.85.
        if (tripData.getStartBatteryLevel() == 0.0F) {
            tripData.setStartBatteryLevel(BatteryUtils.getBatteryLevel(context) / 100.0F);
        }
        tripData.setEndBatteryLevel(BatteryUtils.getBatteryLevel(context) / 100.0F);
        tripData.setDistanceCovered(tripInfo.getDistance());
        // Duration and idle time are multiplied by 1000, so 12.5 becomes 12500.0; the other kernel
        // values are copied unchanged.
        tripData.setDuration(1000.0D * tripInfo.getDuration());
        tripData.setAverageSpeed(tripInfo.getAverageSpeed());
        tripData.setMaximumSpeed(tripInfo.getMaximumSpeed());
        tripData.setTerminationId(tripInfo.getTerminationId());
        tripData.setTerminationType(tripInfo.getTerminationType());
        tripData.setIdleTime(tripInfo.getIdleTime() * 1000.0D);
        tripData.setMileageWhileSpeeding(tripInfo.getMileageWhileSpeeding());
        tripData.setBatteryChargingStatus(BatteryUtils.isCharging(context));
    }

    /**
     * Queues an append of CSV lines to the trail file through FileAccess.preload with the
     * GPS_TRAIL resolver, the one getTrailsFromFile reads with; the listener only logs the
     * outcome.
     */
    private void appendToGpsTrailsFile(String tripTrail) {
        FileWriteLogger writeListener = new FileWriteLogger() {
            @Override
            public void onComplete(boolean success, Exception exception) {
                logResult(MODULE_NAME, "appendToGpsTrialsFile", exception, success);
            }
        };
        PathRequest exchangePathRequest =
                new PathRequest(PathResolver.GPS_TRAIL, tripTrail)
                        .setAppend(true)
                        .setWriteListener(writeListener)
                        .setPath(Paths.get(gpsTrailPath));

        FileAccess.preload(exchangePathRequest);
    }


    /**
     * Writes the final JSON to the trip's exchange file only when that file is absent, so the
     * first write for a trip id is kept; no callback is sent from here, as commit calls the
     * listener itself, and commit uses this only for the engine test app.
     */
    private void writeDataAndSendDataExchangeCallback(String finalJsonToUpload, String tripID) {
        CoreLogger.logDebug(MODULE_NAME, "writeDataAndSendDataExchangeCallback", "trip ID :" + tripID);
        try {
            String dataExchangePath = StoragePaths.getTripSummaryExchangeFile(tripID);
            FileWriteLogger writeListener = new FileWriteLogger() {
                @Override
                public void onComplete(boolean success, Exception exception) {
                    logResult(MODULE_NAME, "writeDataAndSendDataExchangeCallback", exception, success);
                }
            };
            File dataExchangeFile = new File(dataExchangePath);
            if (!dataExchangeFile.exists()) {
                final Path path = Paths.get(StoragePaths.getTripSummaryExchangeFile(tripID));
                PathRequest exchangePathRequest =
                        new PathRequest(PathResolver.ABSOLUTE_PATH, finalJsonToUpload)
                                .setPath(path)
                                .setWriteListener(writeListener);

                FileAccess.preload(exchangePathRequest);
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, MODULE_NAME, "writeDataAndSendDataExchangeCallback", "Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * Nothing is deleted unless the summary file exists, in which case the trail, preamble and,
     * unless onlyEncryptedVersion is true, the unencrypted copy follow. The tripId argument is
     * used only for the unencrypted path; the other paths come from the fields. A failed delete
     * falls back to deleteOnExit.
     */
    public void deleteTrip(String tripId, boolean onlyEncryptedVersion) {
        File tripFile = new File(summaryPath);
        CoreLogger.logVerbose(true, MODULE_NAME, "deleteTrip", "" + summaryPath);
        if (tripFile.exists()) {
            boolean deleted = tripFile.delete();
            if (!deleted) {
                tripFile.deleteOnExit();
            }
            File tripTrailFile = new File(gpsTrailPath);
            if (tripTrailFile.exists()) {
                deleted = tripTrailFile.delete();
                if (!deleted) {
                    tripTrailFile.deleteOnExit();
                }
            }
            File tripResearchFile = new File(preamblePath);
            if (tripResearchFile.exists()) {
                deleted = tripResearchFile.delete();
                if (!deleted) {
                    tripResearchFile.deleteOnExit();
                }
            }
            if (!onlyEncryptedVersion) {
                File tripUnencrypted = new File(StoragePaths.getUnencryptedJsonFile(tripId));
                if (tripUnencrypted.exists()) {
                    boolean deletedUnencrypted = tripUnencrypted.delete();
                    if (!deletedUnencrypted) {
                        tripUnencrypted.deleteOnExit();
                    }
                }
            }
        }
    }

    /**
     * Appends the trip locations to gpsTrails
     *
     * @param gpsTrails a list of gps trail locations of trip
     */
    private void addTripTrails(List<LocationInfo> gpsTrails) {
        // An empty list returns early, so no append to the trail file is queued.
        if (gpsTrails.isEmpty()) {
            CoreLogger.logVerbose(true, MODULE_NAME, "addTripTrails", "DEKLocations list if empty!!");
            return;
        }
        CoreLogger.logDebug(MODULE_NAME, "addTripTrials", "addTripTrials has been called");

        StringBuilder gpsTrailsBuffer = new StringBuilder();
        List<CoreEngineLocation> gpsTrailArray = tripInfo.getGpsTrailArray();
        // The kernel list holds every point of the trip so far, so the loop starts at the count
        // already stored: with 5 stored and 8 given, indexes 5 to 7 are converted and appended.
        // The loop variable is an index, not a time.
        for (int epoch = gpsTrailArray.size(); epoch < gpsTrails.size(); epoch++) {
            LocationInfo info = gpsTrails.get(epoch);
            CoreEngineLocation gpsTrail = new CoreEngineLocation();
            gpsTrail.setTimeStamp(EngineUtils.formatTimeInZone(info.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
            gpsTrail.setTime(info.getTime());
            gpsTrail.setLocationDateTime(new Date(info.getTime()));
            gpsTrail.setLocation(info.getLatitude() + "," + info.getLongitude());
            gpsTrail.setLatitude(info.getLatitude());
            gpsTrail.setLongitude(info.getLongitude());
            gpsTrail.setSpeed(info.getSpeed());
            gpsTrail.setAccuracy(info.getAccuracy());
            gpsTrail.setAltitude(info.getAltitude());
            gpsTrail.setBearing(info.getBearing());
            gpsTrailArray.add(gpsTrail);

            // Field order matches what getTrailsFromFile parses back, one point per line.
            gpsTrailsBuffer.append(info.getTime())
                    .append(",").append(info.getLatitude())
                    .append(",").append(info.getLongitude())
                    .append(",").append(info.getSpeed())
                    .append(",").append(info.getAccuracy())
                    .append(",").append(info.getAltitude())
                    .append(",").append(info.getBearing())
                    .append("\n");
        }

        // Only the new points are appended, keeping the file in step with the in-memory array.
        if (gpsTrailsBuffer.length() > 0) {
            appendToGpsTrailsFile(gpsTrailsBuffer.toString());
        }
        CoreLogger.logDebug(MODULE_NAME, "addTripTrials", "Setting Location Details to DEMTripInfo Object");
    }

    /**
     * Runs when either list has entries; the converter's event list is extended with the converted
     * summaries and then added to the payload along with the converter's details. The converter
     * call sits outside the try, so its exceptions reach updateTripData's catch, while errors
     * after it are logged here.
     */
    private void addEvents(List<EventInfo2> events, List<TripSummary2> eventSummaryExs) {
        if ((events != null && events.size() > 0) || (eventSummaryExs != null && eventSummaryExs.size() > 0)) {
            Pair<List<CoreEngineEventInfo>,
                    List<EventDetail2>> summaryPair = TripEventConverter.toEventInfoList(events);
            List<TripSummary2> eventSummaries = new ArrayList<>();
            CoreLogger.logDebug(MODULE_NAME, "addEvents", "Adding Event Details to DEMTripInfo object ");

            try {
                if (eventSummaryExs != null && eventSummaryExs.size() > 0) {
                    eventSummaries.addAll(eventSummaryExs);
                }
                for (TripSummary2 summary : eventSummaries) {
                    // Summaries are converted with the current default zone id.
                    summaryPair.first.add(EngineUtils.convertToTripEventInfo(summary, TimeZone.getDefault().getID()));
                }
                TripPayload tripHistory = fetchOrCreateTripData();
                if (tripHistory != null) {
                    tripHistory.addAllToEventList(summaryPair.first);
                    tripHistory.addEventDetails(summaryPair.second);
                } else {
                    CoreLogger.logVerbose(true, MODULE_NAME, "addEvents", "Unable to update, tripData being null");
                }
            } catch (Exception e) {
                CoreLogger.logInfo(true, MODULE_NAME, "addEvents", "Fetch event Exception: " + e.getLocalizedMessage());
            }
        } else {
            CoreLogger.logVerbose(true, MODULE_NAME, "addEvents", "events object is null or empty!!!");
        }
    }

    /**
     * Serializes tripInfo and writes it to the summary path; a null tripInfo writes nothing.
     * Without finishing it writes the plain payload JSON. When finishing it also stamps versions,
     * filters events, adds geo points and builds a TripSummary3 wrapper with metadata, and in the
     * trip-stop flow may hand the result to the data exchange listener.
     */
    private void commit(boolean isFinishing, boolean isTripStopFlow, boolean isInterruptedTrip) {
        CoreLogger.logVerbose(true, MODULE_NAME, "commit", "isFinishing: " + isFinishing);
        if (tripInfo != null) {
            if (isFinishing) {
                String engineVersion = EngineUtils.getEngineVersion();
                tripInfo.setVersion(engineVersion);
                tripInfo.setHostSdk(EngineUtils.getHostSdk(context));
                CoreLogger.logVerbose(true, MODULE_NAME, "commit", "DE_V : " + engineVersion);
                CoreLogger.logDebug(MODULE_NAME, "commit", "startBatteryLevel set to : " + tripInfo.getStartBatteryLevel() + "endBatteryLevel set to : " + tripInfo.getEndBatteryLevel());
            }


            // Remove driving events that ended after the trip from what is sent to trip upload.
            List<CoreEngineEventInfo> eventInfoList = tripInfo.getEventList();

            // The loop iterates the payload's own list while removing from a copy, and the copy
            // then replaces the payload's list.
            if (isFinishing && eventInfoList != null && !eventInfoList.isEmpty()) {
                // Don't modify the event list referenced by TripPayload in place
                List<CoreEngineEventInfo> tripUploadEvents = new ArrayList<>(eventInfoList);

                final Date tripEndDateTime = tripInfo.getTripEndDateTime();

                for (CoreEngineEventInfo eventInfo : eventInfoList) {
                    // Remove any DE events ended after the trip
                    if (isDrivingEventType(eventInfo.getEventType()) &&
                            !SimulationManager.getInstance().isSimulationStarted()) {
                        // Both dates must be non-null here; this loop is outside commit's try
                        // blocks, so an exception goes to commit's caller.
                        if (eventInfo.getEndDateTime().after(tripEndDateTime)) {
                            tripUploadEvents.remove(eventInfo);
                            continue;
                        }
                    }
                    // Skip events whose type is already flagged
                    else if (tripInfo.getFlagIds().contains(eventInfo.getEventType())) {
                        continue;
                    }

                    tripInfo.addEventDetail(EngineUtils.convertToPhoneEvent(eventInfo, null));
                }

                tripInfo.setEventList(tripUploadEvents);
            }

            // Both modes apply the keep-marker strategy and the trip-stop flow adds the
            // skip-marker one; the same Gson later serializes the upload wrapper.
            GsonUtils.GsonExclusionStrategy[] exclusionStrategy = isTripStopFlow
                    ? new GsonUtils.GsonExclusionStrategy[] {
                        new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonKeepMarker.class),
                        new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonSkipMarker.class)
                    }
                    : new GsonUtils.GsonExclusionStrategy[] {
                        new GsonUtils.GsonExclusionStrategy(null, GsonUtils.JsonKeepMarker.class)
                    };
            // Fetch json data for tripInfo
            Gson fullGson = new GsonBuilder()
                    .serializeNulls()
                    .setExclusionStrategies(exclusionStrategy)
                    .create();

            // This string is what gets written if the steps below fail before assigning a new
            // value.
            String finalJsonToUpload = fullGson.toJson(tripInfo);
            // Trip json with the geo points added, used to build the upload object
            String tripInfoJson = finalJsonToUpload;
            JSONArray gpsTrialsFullList = null;
            JSONArray gpsTrialsFilteredList = null;
            List<CoreEngineLocation> gpsTrailArray = tripInfo.getGpsTrailArray();
            List<CoreEngineLocation> tripPreambleArray = tripInfo.getTripPreambleArray();

            // When finishing, the interval-filtered trail goes into "geoPoint" and the unfiltered
            // preamble into "tripPreamble"; gpsTrialsFullList holds the filtered trail and
            // gpsTrialsFilteredList the unfiltered preamble.
            if (isFinishing) {
                try {
                    JSONObject tripInfoObject = new JSONObject(finalJsonToUpload);
                    //Format GPSTrails Array
                    gpsTrialsFullList = fetchFilteredGeopoints(gpsTrailArray, true);
                    gpsTrialsFilteredList = fetchFilteredGeopoints(tripPreambleArray, false);
                    tripInfoObject.put("geoPoint", gpsTrialsFullList);
                    tripInfoObject.put("tripPreamble", gpsTrialsFilteredList);
                    tripInfoJson = tripInfoObject.toString();
                    CoreLogger.logDebug(MODULE_NAME, "commit", "isFinishing: " + isFinishing + ", trip data found");
                } catch (JSONException exe) {
                    CoreLogger.logMessage(MODULE_NAME, "commit", "JSONException :" + exe.getLocalizedMessage());
                }
            }

            try {
                // Parsing the JSON back gives a separate TripPayload, so the device, app and
                // config fields set below stay out of the cached tripInfo.
                TripPayload finalDemTripInfoEx = GsonUtils.fromJson(TripPayload.class, tripInfoJson);
                CoreLogger.logDebug(MODULE_NAME, "commit", "Creating DEMTripInfoEx object");
                if (isFinishing) {
                    finalDemTripInfoEx.setFeatureSupport(buildDeviceStatus(context));
                    finalDemTripInfoEx.setMobileAppVersion(EngineUtils.getApplicationVersion(context));
                    finalDemTripInfoEx.setMobileAppDevice(EngineUtils.getDeviceModel());
                    finalDemTripInfoEx.setMobileOsVersion(EngineUtils.getOsVersion());
                    finalDemTripInfoEx.setLocale(DataStore.getDeviceLocale(context));
                    finalDemTripInfoEx.setRemoteConfigRef(String.valueOf(DataStore.getConsolidatedApiTimeStamp(context)));

                    // The serialized remote configuration is embedded as a Gson JSON object.
                    finalDemTripInfoEx.setConfig(JsonParser.parseString(RemoteConfigStore.INSTANCE.serializeConfigurations()).getAsJsonObject());
                    if ((finalDemTripInfoEx.getReferenceData() == null) || (finalDemTripInfoEx.getReferenceData().length() == 0)) {
                        finalDemTripInfoEx.setReferenceData(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5));
                        CoreLogger.logDebug(MODULE_NAME, "commit", "Fetching blank or null, picking saved ReferenceData from DataStore : " + finalDemTripInfoEx.getReferenceData());

                    }
                }

                // Prepare the json to upload; on failure the geo points are not formatted
                try {
                    if (isFinishing) {
                        // The upload copy is formatted and its event list is set to null, so
                        // events travel only as event details.
                        TripPayload tripPayloadToUpload = getTripInfoForPayload(finalDemTripInfoEx);
                        tripPayloadToUpload.setEventList(null);
                        // The id stays empty when neither flag is set; payload upload selects
                        // "MB-DE-MSG0001" and data exchange, checked second, overrides it with
                        // "MB-DE-MSG0002", so both on gives the second.
                        String messageTypeId = "";
                        Event automotiveTripSummaryConfig = RemoteConfigUtil.getEventByName("automotiveTripSummary");
                        if ((automotiveTripSummaryConfig != null)
                                && automotiveTripSummaryConfig.getPayloadUpload()) {
                            messageTypeId = "MB-DE-MSG0001";
                        }
                        if (RemoteConfigStore.INSTANCE.getConfigurations().getDataExchange()) {
                            messageTypeId = "MB-DE-MSG0002";
                        }

                        MessageMetadata metadata;
                        // Without a context the customer and user ids are empty strings; the
                        // timestamp is the current epoch millis in both cases.
                        if (context != null) {
                            metadata = new MessageMetadata(DataStore.getCustomerId(context),
                                    EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5),
                                    String.valueOf(System.currentTimeMillis()),
                                    messageTypeId);
                        } else {
                            metadata = new MessageMetadata("", "", String.valueOf(System.currentTimeMillis()), messageTypeId);
                        }
                        TripSummary3 tripSummaryUpload = new TripSummary3();
                        tripSummaryUpload.setMetaData(metadata);
                        tripSummaryUpload.setUpload(tripPayloadToUpload);
                        finalJsonToUpload = fullGson.toJson(tripSummaryUpload);
                        try {
                            JSONObject jsonObject = new JSONObject(finalJsonToUpload);
                            // "eventDetailsInfo" is removed from the wrapped payload. If the
                            // wrapper has no "tripSummaryUpload" key commit returns at once, so
                            // nothing is written to the summary file on this call.
                            if (jsonObject.has("tripSummaryUpload")) {
                                JSONObject tripSummaryUpload1 = jsonObject.getJSONObject("tripSummaryUpload");
                                if (tripSummaryUpload1.has("eventDetailsInfo")) {
                                    tripSummaryUpload1.remove("eventDetailsInfo");
                                }
                                finalJsonToUpload = jsonObject.toString();
                            } else {
                                return;
                            }
                        } catch (
                                JSONException exe) {
                            CoreLogger.logMessage(MODULE_NAME, "commit");
                        }
                    } else {
                        finalJsonToUpload = fullGson.toJson(finalDemTripInfoEx);
                    }

                    // gpsTrialsFullList is set only on the finishing path, where the JSON is
                    // wrapped, so the formatted arrays go inside "tripSummaryUpload"; if
                    // preparation fails part way, finalJsonToUpload keeps the last value assigned.
                    if (gpsTrialsFullList != null) {
                        JSONObject tripInfoObject = new JSONObject(finalJsonToUpload);
                        tripInfoObject.getJSONObject("tripSummaryUpload").put("geoPoint", TripDataFormatter.formatGpsArray(gpsTrialsFullList));
                        tripInfoObject.getJSONObject("tripSummaryUpload").put("tripPreamble", TripDataFormatter.formatGpsArray(gpsTrialsFilteredList));
                        finalJsonToUpload = tripInfoObject.toString();
                    }
                } catch (Exception exe) {
                    CoreLogger.logInfo(true, MODULE_NAME, "commit", "Exception while preparing the finalJsonToUpload, Exception :" + exe.getLocalizedMessage());
                }

                // The listener is used only in the trip-stop flow for a valid trip when payload
                // upload and data exchange are both enabled; validity is checked on the cached
                // tripInfo, not on the upload copy.
                if (isTripStopFlow && isValidTrip(tripInfo)) {
                    Event automotiveTripSummaryConfig = RemoteConfigUtil.getEventByName("automotiveTripSummary");
                    if ((automotiveTripSummaryConfig != null)
                            && automotiveTripSummaryConfig.getPayloadUpload()
                            && RemoteConfigStore.INSTANCE.getConfigurations().getDataExchange()) {
                        if (dataExchangeListener != null) {
                            CoreLogger.logDebug(MODULE_NAME, "commit", "mDataExchangeListener != null, sending the onReceiveDataExchange callback");
                            // The listener receives a JSONObject parsed from the final string,
                            // together with this manager's trip id.
                            dataExchangeListener.onReceiveTripDataExchange(new JSONObject(finalJsonToUpload), tripId);
                        } else {
                            CoreLogger.logDebug(MODULE_NAME, "commit", "isTripStopFlow: " + isTripStopFlow + ", mDataExchangeListener:" + dataExchangeListener + ", dataExchange:" + RemoteConfigStore.INSTANCE.getConfigurations().getDataExchange());
                        }
                        // The exchange file copy is written only in the engine test app, whether
                        // or not a listener is set.
                        if (EngineUtils.isEngineTestApp()) writeDataAndSendDataExchangeCallback(finalJsonToUpload, tripInfo.getTripID());
                    } else {
                        CoreLogger.logVerbose(true, MODULE_NAME, "commit", "dataExchange is false, cannot send onReceiveTripDataExchange callback to client");
                    }
                } else {
                    CoreLogger.logDebug(MODULE_NAME, "commit", "isTripStopFlow: " + isTripStopFlow + ", mDataExchangeListener:" + dataExchangeListener);
                }
            } catch (Exception e) {
                CoreLogger.logMessage(MODULE_NAME, "commit", "Exception :" + e.getLocalizedMessage());
            }

            CoreLogger.logDebug(MODULE_NAME, "commit", "Writing the Trip JSON to the encrypted file");
            // Each commit with a loaded payload reaches this write unless the wrapper check above
            // returned early; the engine test app also gets a plain copy.
            writeDataToFile(finalJsonToUpload, summaryPath);
            if (EngineUtils.isEngineTestApp()) writeTripDataToFileWithoutEncryption(finalJsonToUpload);
        } else {
            CoreLogger.logDebug(MODULE_NAME, "commit", "isFinishing: " + isFinishing + "trip data found to be null");
        }
    }

    /**
     * Whether the event type is one of the driving event types 101 to 104.
     */
    private boolean isDrivingEventType(int eventType) {
        // Only these four codes are subject to the trip-end cutoff in commit; any other type goes
        // to the flag id check instead.
        return eventType == 101 || eventType == 102 || eventType == 104 || eventType == 103;
    }

    /**
     * Check if the trip is a valid automotive trip
     */
    public static boolean isValidTrip(CoreEngineTripInfo tripData) {
        String message;
        AutomotiveTripSummaryConfig config =
                RemoteConfigUtil.getEventConfigOrDefault(
                        "automotiveTripSummary",
                        AutomotiveTripSummaryConfig.class);
        if (tripData != null) {
            // Both minimums are inclusive: with minimums of 1.0 and 300, a trip with distance 1.0
            // and duration 300 is valid, while distance 0.99 with duration 300 is not. commit
            // applies this to the cached tripInfo.
            if ((tripData.getDistanceCovered() >= config.getMinTripDistanceMiles()) && (tripData.getDuration() >= config.getMinTripDurationSeconds())) {
                return true;
            } else {
                message = "Trip is NOT VALID, getDistanceCovered():" + tripData.getDistanceCovered() + ", getDuration(): " + tripData.getDuration();
            }
        } else {
            message = "Trip is INVALID, mTripData null";
        }
        CoreLogger.logVerbose(true, MODULE_NAME, "isValidTrip", message);
        return false;
    }

    /**
     * Reads the trip summary synchronously.
     *
     * @param hasIv whether the current trip summary file has an iv or not
     * @return the trip summary contents as bytes if they can be
     * successfully read, null otherwise.
     */
    private byte[] readTripSummarySync(boolean hasIv) {
        try {
            Path path = Paths.get(summaryPath);
            // The hasIv flag tells FileAccess which form to read, so the same file can be tried
            // both ways; a missing file gives null without a log, while a read error is logged and
            // also gives null.
            PathRequest pathRequest = new PathRequest(PathResolver.ABSOLUTE_PATH, null).setPath(path).setHasIv(hasIv);
            if (FileAccess.exists(pathRequest)) {
                return FileAccess.readBytes(pathRequest);
            }
        } catch (Exception e) {
            CoreLogger.logMessage(MODULE_NAME, "readTripSummarySync", "Exception: " + e.getLocalizedMessage());
        }
        return null;
    }
}
