/*
 * Gathers the values sent in a heartbeat: app and device status, message metadata, engine
 * statistics, permission states and recorded errors. Counters and errors are kept in preferences
 * through PreferenceHelper under the keys declared here, and resetCounters zeroes them and empties
 * the strings. recordError appends code:timestamp| entries to one string under ERROR_KEY, and
 * getErrors parses that string back, grouping the entries by code.
 */
package com.selrator.coreengine.obfuscated

import android.Manifest
import com.selrator.coreengine.obfuscated.CoreLogger.logInfo
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.LinkedList

internal object HeartbeatUtils {
    private const val TAG_HB_UTL = "HB_UTL"

    /**
     * ALLOW and DENY describe the motion permission, while ALWAYS, WHILE_APP_IN_USE and DENY
     * describe location. The constant's name, obtained through toString, is the value that gets
     * reported.
     */
    enum class PermissionState {
        ALLOW,
        ALWAYS,
        WHILE_APP_IN_USE,
        DENY
    }

    // Counter keys
    const val TOTAL_RECORDED_TRIP_COUNT = "TOTAL_RECORDED_TRIP_COUNT"
    const val INVALID_TRIP_COUNT = "INVALID_TRIP_COUNT"
    const val UPLOADED_TRIP_COUNT = "UPLOADED_TRIP_COUNT"

    // Error keys
    const val EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE"
    const val EXCEPTION_COUNT = "EXCEPTION_COUNT"
    const val EXCEPTION_NAME = "EXCEPTION_NAME"
    const val ERROR_KEY = "hb_error_key"

    /**
     * A null context does nothing. Otherwise every counter is set to zero and the exception name,
     * message and error history are set to empty strings, so getExceptions and getErrors both
     * return empty lists afterwards.
     */
    fun resetCounters(context: android.content.Context?) {
        context?.let {
            PreferenceHelper.putPreference(it, TOTAL_RECORDED_TRIP_COUNT, 0)
            PreferenceHelper.putPreference(it, INVALID_TRIP_COUNT, 0)
            PreferenceHelper.putPreference(it, UPLOADED_TRIP_COUNT, 0)
            PreferenceHelper.putPreference(it, EXCEPTION_COUNT, 0)
            PreferenceHelper.putPreference(it, EXCEPTION_MESSAGE, "")
            PreferenceHelper.putPreference(it, EXCEPTION_NAME, "")
            PreferenceHelper.putPreference(it, ERROR_KEY, "")
        }
    }

    /* -------------------------------------------------------------
     *  Heartbeat status / info collectors
     * -------------------------------------------------------------*/

    fun buildStatus(ctx: Context): App =
        App(
            name = EngineUtils.getApplicationName(ctx),
            version = EngineUtils.getApplicationVersion(ctx),
            appBatteryOptimization = BatteryUtils.getBatteryOptimizationFlag(ctx),
            locationPowerSaverMode = EngineUtils.getLocationMode(ctx),
            appStandByBucket = EngineUtils.getAppStandbyBucket(ctx),
            autoRevoke = EngineUtils.isAutoRevokeWhitelisted2(ctx)
        )

    /**
     * Carrier falls back to unknown when the telephony service is absent or is not a
     * TelephonyManager. uptimeMs is the time since boot, including deep sleep.
     */
    fun getDeviceInfo(ctx: Context): Device = Device(
        os = "A",
        name = "${Build.MANUFACTURER} ${Build.MODEL}",
        osVersion = EngineUtils.getOsVersion(),
        carrier = ctx.getSystemService(Context.TELEPHONY_SERVICE)
            ?.let { (it as? TelephonyManager)?.networkOperatorName } ?: "unknown",
        devicePowerSaver = BatteryUtils.isPowerSaveMode2(ctx),
        uptimeMs = SystemClock.elapsedRealtime()
    )

    /**
     * messageTimestamp is in whole seconds. The user and device ids are stored encrypted and are
     * decrypted here.
     */
    fun buildHeartbeatMessage(ctx: Context): PacketMetaData = PacketMetaData(
        orgId = DataStore.getCustomerId(ctx),
        userId = EncryptedStreamUtils.decryptString(DataStore.getUserId(ctx), 5),
        messageTimestamp = System.currentTimeMillis() / 1000,
        messageTypeId = "MB-DE-HB-MSG0001",
        deviceId = EncryptedStreamUtils.decryptString(DataStore.getDeviceId(ctx), 5)
    )

    /**
     * engineMode is reported as the enum ordinal, so reordering the engine mode enum changes the
     * number that is sent.
     */
    fun buildHeartbeatStats(ctx: Context): HeartbeatSdk {
        return HeartbeatSdk(
            version = EngineUtils.getEngineVersion(),
            engineMode = CoreEngineManager.getInstance().engineMode.ordinal,
            cachedTripCount = cachedTripCount(ctx),
            uploadedTripCount = PreferenceHelper.getPreference(ctx, UPLOADED_TRIP_COUNT, 0),
            invalidTripCount = PreferenceHelper.getPreference(
                ctx, INVALID_TRIP_COUNT, 0
            ),
            recordedTripCount = PreferenceHelper.getPreference(
                ctx, TOTAL_RECORDED_TRIP_COUNT, 0
            ),
            remoteConfig = RemoteConfig(lastConfigTs = lastTripTime(ctx)),
            permissions = Permissions(
                location = locationPermissionState(ctx),
                motion = motionPermissionState(ctx)
            )
        )
    }

    /**
     * A failed file listing returns -1, which keeps it distinct from an empty cache, reported as
     * 0.
     */
    private fun cachedTripCount(context: Context): Int = try {
        TripFileUtils.getTripFiles(DataStore.getApplicationPath2(context)).size
    } catch (ex: Exception) {
        logInfo(true, TAG_HB_UTL, "cachedTripCount", "Exception: ${ex.localizedMessage}")
        -1
    }

    /**
     * Reads the remote-config data timestamp and normalizes it through EngineUtils; the result
     * fills lastConfigTs.
     */
    private fun lastTripTime(ctx: Context): Long {
        val epoch = DataStore.getRemoteConfigDataTimestamp(ctx)
        return EngineUtils.normalizeEpochSeconds(epoch)
    }

    private fun locationPermissionState(ctx: Context): String {
        // Background location is checked first and reports ALWAYS even without fine location.
        // Coarse location alone reports DENY.
        val state: PermissionState = when {
            EngineUtils.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, ctx) ->
                PermissionState.ALWAYS

            EngineUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, ctx) ->
                PermissionState.WHILE_APP_IN_USE

            else -> PermissionState.DENY
        }

        return state.toString()
    }

    private fun motionPermissionState(ctx: Context): String {
        val state = if (EngineUtils.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION, ctx))
            PermissionState.ALLOW
        else PermissionState.DENY

        return state.toString()
    }

    /**
     * Builds list of **CoreEngine** errors that have been recorded.
     */
    fun getExceptions(ctx: Context): List<CoreEngineExceptions> {
        val errorsRecorded: MutableList<CoreEngineExceptions> = mutableListOf()
        // The list holds at most one aggregate entry: the stored name and message, together with
        // the total count.
        if (PreferenceHelper.getPreference(ctx, EXCEPTION_COUNT, 0) > 0)
            errorsRecorded += CoreEngineExceptions(
                name = PreferenceHelper.getPreference(ctx, EXCEPTION_NAME, ""),
                message = PreferenceHelper.getPreference(ctx, EXCEPTION_MESSAGE, ""),
                count = PreferenceHelper.getPreference(ctx, EXCEPTION_COUNT, 0)
            )
        return errorsRecorded
    }

    /**
     * Builds a list of **HeartbeatCoreEngineErrors** from the errors recorded under the error key.
     */
    fun getErrors(ctx: Context): List<HeartbeatCoreEngineErrors> {
        val heartbeatCoreEngineErrors: LinkedList<HeartbeatCoreEngineErrors> = LinkedList()
        try {
            val errorHistoryString = PreferenceHelper.getPreference(ctx, ERROR_KEY, "")
            logDebug(
                TAG_HB_UTL,
                "getHeartbeatCoreEngineErrors",
                "errorsString: $errorHistoryString"
            )

            // Example: 3:100|3:200|7:150| splits into 3:100, 3:200, 7:150 and a trailing empty
            // entry, which is skipped. The result is code 3 with count 2 and timestamps 100 and
            // 200, then code 7 with count 1 and timestamp 150. An empty history produces one empty
            // entry and therefore an empty list.
            val errorHistoryList = errorHistoryString.split("|")
            if (errorHistoryList.isNotEmpty()) {
                for (error in errorHistoryList) {
                    if (error.isNotEmpty()) { // Each entry is "errorCode:timestamp"
                        // Check if a HeartbeatCoreEngineErrors with the same errorCode exists in the heartbeatCoreEngineErrors list
                        val existingErrorStructure =
                            heartbeatCoreEngineErrors.find { it.code == error.split(":")[0].toInt() }

                        if (existingErrorStructure != null) {
                            // If a matching errorCode is found, increment the count and add the timestamp
                            existingErrorStructure.count = existingErrorStructure.count + 1
                            existingErrorStructure.timestamps += error.split(":")[1].toLong()
                        } else {
                            // If no existing errorCode is found, create a new HeartbeatCoreEngineErrors and add it to the list
                            heartbeatCoreEngineErrors.add(
                                HeartbeatCoreEngineErrors(
                                    code = error.split(":")[0].toInt(),
                                    count = 1,
                                    timestamps = listOf(error.split(":")[1].toLong())
                                )
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // A malformed entry stops the parsing, but the errors collected before it are still
            // returned.
            logInfo(
                true, TAG_HB_UTL, "getHeartbeatCoreEngineErrors",
                "Exception: ${ex.localizedMessage}",
            )
        }
        return heartbeatCoreEngineErrors
    }

    /**
     * Records an error code together with its timestamp.
     */
    fun recordError(ctx: Context, errorCode: Int, timestamp: Long) {
        // The new entry is appended to the stored string and the whole string is written back; the
        // trailing | is the separator that getErrors splits on.
        val errorKeyValue = PreferenceHelper.getPreference(ctx, ERROR_KEY, "")
        // Appending error details to the existing stored string
        var errorString = errorKeyValue

        // Appending details of the error encountered
        errorString += "$errorCode:$timestamp|"
        PreferenceHelper.putPreference(ctx, ERROR_KEY, errorString)
    }
}
