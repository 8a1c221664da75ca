/*
 * Static accessors read and write the engine's persisted settings, identifiers, timestamps, sensor
 * capability flags and wakeup event lists in Android shared preferences. Most calls go through
 * PreferenceHelper with a fixed key and a per-call default, so each getter and its matching setter
 * must use exactly the same key string. The three wakeup event lists are stored as JSON text and
 * decoded with Gson on every read. The ids of trips whose raw data is not yet uploaded form one
 * comma-separated string, kept through PreferenceHelper2 under its own preference name. A few
 * methods use the default shared preferences directly and check for a null context themselves.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataStore {

    /**
     * Capability and verification flags default to false, so a device counts as lacking the sensor
     * or support until the matching setter has stored true.
     */
    public static boolean isCollisionSupportVerified(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "IS_COLLISION_SUPPORT_VERIFIED", false);
    }

    public static boolean isGravitySensorAvailable(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "IS_GRAVITY_SENSOR_AVAILABLE", false);
    }

    public static boolean isGyroscopeSensorAvailable(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "IS_GYROSCOPE_SENSOR_AVAILABLE", false);
    }

    public static boolean isNetworkDemErrorState(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "NetworkDEMErrorState", false);
    }

    public static boolean isPhoneMovementSupportVerified(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", false);
    }

    public static String getAesKey(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "aes_key", "");
    }

    public static String getAppVersion(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "AppVersion", "");
    }

    /**
     * Returns the stored application path. It falls back to StoragePaths.baseDir when the context
     * is null, the stored value is empty, or reading throws. A non-empty stored path is also
     * copied into the static StoragePaths.baseDir, so a later call with a null context returns
     * that path instead of the earlier default.
     */
    public static String getApplicationPath2(Context context) {
        String path = StoragePaths.baseDir;
        try {
            if (context == null) {
                CoreLogger.logDebug("DataStore", "getApplicationPath()", "context null, returning BASE_PATH");
            } else {
                SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(context);
                path = sd.getString("ApplicationPath", "");
                // getString was given an empty default, so a missing key and a stored empty string
                // both end here and keep the shared base directory.
                if (TextUtils.isEmpty(path))

                    path = StoragePaths.baseDir;
                else  StoragePaths.baseDir = path;
            }
        } catch (Exception e) {
            CoreLogger.logMessage("DataStore", "getApplicationPath()", "Exception: " + e.getLocalizedMessage());
        }
        return path;
    }

    public static String getCustomerId(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "CustomerId", "");
    }

    public static String getDeviceId(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "DeviceId", "");
    }

    /**
     * Decodes the JSON list saved by setActivityWakeupEventList. A missing or empty value, or text
     * Gson fails to parse, gives an empty list. The result is wrapped as unmodifiable, so callers
     * must copy it before changing it.
     */
    public static List<CoreEngineEventInfo> getActivityWakeupEventList(Context ctx) {
        List<CoreEngineEventInfo> eventList = Collections.emptyList();
        String eventListStr = PreferenceHelper.getPreference(ctx, "activity_wakeup_event_data", "");
        try {
            if (null != eventListStr && !eventListStr.isEmpty()) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds CoreEngineEventInfo objects rather than generic maps.
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {
                }.getType();
                eventList = new Gson().fromJson(eventListStr, listType);
            }
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "getFromActivityWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
        return Collections.unmodifiableList(eventList);
    }

    /**
     * Decodes the geofence list the same way as the activity list.
     */
    public static List<CoreEngineEventInfo> getGeofenceWakeupEventList(Context ctx) {
        List<CoreEngineEventInfo> eventList = Collections.emptyList();
        String eventListStr = PreferenceHelper.getPreference(ctx, "geofence_wakeup_event_data", "");
        try {
            if (null != eventListStr && !eventListStr.isEmpty()) {
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {
                }.getType();
                eventList = new Gson().fromJson(eventListStr, listType);
            }
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "getFromGeofenceWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
        return Collections.unmodifiableList(eventList);
    }

    public static long getLastHeartbeatPayloadCreationTimestamp(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "last_heartbeat_payload_creation_timestamp", 0L);
    }

    /**
     * Defaults to -1, while the other timestamps here default to 0, so a value that was never
     * stored differs from a stored 0.
     */
    public static long getRemoteConfigDataTimestamp(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "remote_config_data_timestamp", -1L);
    }

    /**
     * Decodes the transition list the same way as the activity list.
     */
    public static List<CoreEngineEventInfo> getTransitionWakeupEventList(Context ctx) {
        List<CoreEngineEventInfo> eventList = Collections.emptyList();
        String eventListStr = PreferenceHelper.getPreference(ctx, "transition_wakeup_event_data", "");
        try {
            if (null != eventListStr && !eventListStr.isEmpty()) {
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {
                }.getType();
                eventList = new Gson().fromJson(eventListStr, listType);
            }
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "getFromTransitionWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
        return Collections.unmodifiableList(eventList);
    }

    public static void setReferenceData(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "ReferenceData", value);
    }

    /**
     * When nothing is stored, each call gets a new empty set as the default.
     */
    public static Set<String> getPhoneStatePermission(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "PhoneStatePermission", new HashSet<>());
    }

    /**
     * Sequence numbering starts at 1 when no value has been stored yet.
     */
    public static int getRawDataSequenceNumber(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "rawdata_sequence_number", 1);
    }

    public static String getTripId(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "TripId", "");
    }

    public static long getConsolidatedApiTimeStamp(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "ConsolidatedAPITimeStamp", 0L);
    }

    public static String getSdkVersion(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "sdk_version", "");
    }

    public static String getSdkVersionCode(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "sdk_version_code", "");
    }

    /**
     * With nothing stored, falls back to the country code of the JVM default locale, such as "US"
     * for en_US. The code can be empty when that locale has no country.
     */
    public static String getDeviceLocale(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "deviceLocale", java.util.Locale.getDefault().getCountry());
    }

    public static String getScopeToken(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "ScopeToken", "");
    }

    /**
     * Returns the comma-separated id list as stored, such as "t1,t2", or an empty string when
     * nothing has been added.
     */
    public static String getUnuploadedRawDataTripList(Context ctx) {
        return PreferenceHelper2.getPreference(ctx, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", "");
    }

    public static String getUserId(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "UserId", "");
    }

    /**
     * Reads the default shared preferences directly. A null context gives false without touching
     * storage. Unlike hasEngineStartedByUser2, exceptions from the read are not caught here.
     */
    public static boolean isEngineShutdownByUser(Context context) {
        boolean status = false;
        if (context != null) {
            SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(context);
            status = sd.getBoolean("EngineShutdownByUser", false);
        }
        return status;
    }

    /**
     * A null context gives false, and any exception while reading is logged and also gives false.
     */
    public static boolean hasEngineStartedByUser2(Context context) {
        boolean status = false;
        if (context == null)
            return status;
        try {
            SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(context);
            status = sd.getBoolean("EngineStartedByUser", false);
        } catch (Exception e) {
            CoreLogger.logMessage("DataStore", "hasEngineStartedByUser()", "Exception: " + e.getLocalizedMessage());
        }
        return status;
    }

    public static boolean isTimeZoneChanged(Context context) {
        return PreferenceHelper.getPreference(context, "time_zone_changed", false);
    }

    public static boolean isAccelerometerSensorAvailable(Context context) {
        return PreferenceHelper.getPreference(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", false);
    }

    public static boolean isBarometerSensorAvailable(Context context) {
        return PreferenceHelper.getPreference(context, "IS_BAROMETER_SENSOR_AVAILABLE", false);
    }

    public static void setRawDataSequenceNumber(Context ctx, int value) {
        PreferenceHelper.putPreference(ctx, "rawdata_sequence_number", value);
    }

    public static void setLastHeartbeatPayloadCreationTimestamp(Context ctx, long value) {
        PreferenceHelper.putPreference(ctx, "last_heartbeat_payload_creation_timestamp", value);
    }

    public static void setRemoteConfigDataTimestamp(Context ctx, long value) {
        PreferenceHelper.putPreference(ctx, "remote_config_data_timestamp", value);
    }

    public static void setAppVersion(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "AppVersion", value);
    }

    public static void setDeviceLocale(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "deviceLocale", value);
    }

    public static void setCustomerId(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "CustomerId", value);
    }

    public static void setDeviceId(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "DeviceId", value);
    }

    /**
     * Goes through PreferenceHelper2 under the "research_data_pref" name, so it must be read back
     * through that same name and key.
     */
    public static void setResearchTripStopReason(Context context, String reason) {
        PreferenceHelper2.putPreference(context, "research_data_pref", "trip_stop_reason", reason);
    }

    public static void setLatestUnProcessTrip(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "LatestUnProcessTrip", value);
    }

    public static void setTripId(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "TripId", value);
    }

    public static void setTimeZoneChanged(Context context, boolean isTimeZoneChanged) {
        PreferenceHelper.putPreference(context, "time_zone_changed", isTimeZoneChanged);
    }

    public static void setSdkVersion(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "sdk_version", value);
    }

    public static void setSdkVersionCode(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "sdk_version_code", value);
    }

    public static void setScopeToken(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "ScopeToken", value);
    }

    public static void setUserId(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "UserId", value);
    }

    public static void setConsolidatedApiTimeStamp(Context ctx, long value) {
        PreferenceHelper.putPreference(ctx, "ConsolidatedAPITimeStamp", value);
    }

    /**
     * Every entry equal to the id is removed and the rest are kept in order, e.g. "a,b,c" with
     * id "a" becomes "b,c". Any failure is logged and the
     * stored list is left as it was.
     */
    public static void removeUnuploadedRawDataTripList(Context ctx, String tripIdValue) {
        try {
            String unUploadedTripList = getUnuploadedRawDataTripList(ctx);
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
            // removeAll on it would throw UnsupportedOperationException. An empty stored value
            // splits to one empty entry, which joins back to an empty string.
            List<String> tripIds = new ArrayList<>(Arrays.asList(unUploadedTripList.split(",")));
            tripIds.removeAll(Collections.singleton(tripIdValue));
            String updateUploadList = TextUtils.join(",", tripIds);
            PreferenceHelper2.putPreference(ctx, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", updateUploadList);
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "clearUnuploadedRawDataTripList", "Exception: " + e.getMessage());
        }
    }

    public static void setAesKey(Context ctx, String value) {
        PreferenceHelper.putPreference(ctx, "aes_key", value);
    }

    public static void setEngineShutdownByUser(Context context, boolean value) {
        PreferenceHelper.putPreference(context, "EngineShutdownByUser", value);
    }

    /**
     * A null context does nothing. apply() updates the in-memory preferences at once and writes to
     * disk in the background, so hasEngineStartedByUser2 sees the new value right away.
     */
    public static void setEngineStartedByUser2(Context context, boolean value) {
        if (context == null)
            return;
        try {
            SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sd.edit();
            editor.putBoolean("EngineStartedByUser", value);
            editor.apply();
        } catch (Exception e) {
            CoreLogger.logMessage("DataStore", "setEngineStartedByUser()", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void setGravitySensorAvailable(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "IS_GRAVITY_SENSOR_AVAILABLE", value);
    }

    public static void setGyroscopeSensorAvailable(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "IS_GYROSCOPE_SENSOR_AVAILABLE", value);
    }

    public static void setNetworkDemErrorState(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "NetworkDEMErrorState", value);
    }

    public static void setNetworkControllerState(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "NetworkControllerState", value);
    }

    public static void setPhoneMovementSupportVerified(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", value);
    }

    /**
     * Unlike the other flags in this class, this one defaults to true when never stored.
     */
    public static boolean isNetworkControllerState(Context ctx) {
        return PreferenceHelper.getPreference(ctx, "NetworkControllerState", true);
    }

    /**
     * Appends without checking for duplicates and without catching exceptions. Adding "t1" to an
     * empty list stores "t1", and adding "t2" then stores "t1,t2". The comma is added only when
     * the list is non-empty, which keeps removeUnuploadedRawDataTripList from seeing a leading
     * empty entry.
     */
    public static void addUnuploadedRawDataTripList(Context ctx, String tripIdValue) {
        String unUploadedTripList = getUnuploadedRawDataTripList(ctx);
        StringBuilder sb = new StringBuilder();
        if (!unUploadedTripList.isEmpty()) {
            sb.append(unUploadedTripList);
            sb.append(",");
        }
        sb.append(tripIdValue);
        CoreLogger.logDebug("DS_", "addUnuploadedRawDataTripList : sb.toString() : " + sb);
        PreferenceHelper2.putPreference(ctx, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", sb.toString());
    }

    /**
     * Serialises the whole list with GsonUtils and replaces the stored JSON. If serialisation
     * throws, nothing is written and the exception is logged.
     */
    public static void setGeofenceWakeupEventList(Context ctx, List<CoreEngineEventInfo> eventList) {
        try {
            PreferenceHelper.putPreference(ctx, "geofence_wakeup_event_data", GsonUtils.toJson(eventList));
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "setToGeofenceWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stored like the geofence list, under the transition key.
     */
    public static void setTransitionWakeupEventList(Context ctx, List<CoreEngineEventInfo> eventList) {
        try {
            PreferenceHelper.putPreference(ctx, "transition_wakeup_event_data", GsonUtils.toJson(eventList));
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "setToTransitionWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stored like the geofence list, under the activity key.
     */
    public static void setActivityWakeupEventList(Context ctx, List<CoreEngineEventInfo> eventList) {
        try {
            PreferenceHelper.putPreference(ctx, "activity_wakeup_event_data", GsonUtils.toJson(eventList));
        } catch (Exception e) {
            CoreLogger.logMessage("DS_", "setToActivityWakeupEventList", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void setBarometerSensorAvailable(Context context, boolean isAvailable) {
        PreferenceHelper.putPreference(context, "IS_BAROMETER_SENSOR_AVAILABLE", isAvailable);
    }

    public static void setCollisionSupportVerified(Context ctx, boolean value) {
        PreferenceHelper.putPreference(ctx, "IS_COLLISION_SUPPORT_VERIFIED", value);
    }

    public static void setAccelerometerSensorAvailable(Context context, boolean isAvailable) {
        PreferenceHelper.putPreference(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", isAvailable);
    }

}
