/*
 * Manages the heartbeat cycle, from alarm scheduling through building, storing and uploading
 * heartbeat payloads. An alarm broadcast reaches CreateHBFetchReceiver, which calls
 * HeartbeatManager.build and restarts the engine if it sits in shutdown mode that the user did not
 * request. createHeartbeat assembles metadata, device, app and health sections into a Heartbeat,
 * and persistHeartbeat writes its JSON to a timestamped file on a background thread before calling
 * HeartbeatManager.sync. uploadPendingHeartbeats takes one stored file, swaps in fresh metadata
 * and passes it through the network, engine-mode and daily-limit checks before handing it to
 * HeartbeatUploadHelper. State is shared through the preferences HB_UPLOAD_COUNT,
 * HB_UPLOAD_ENABLED, HB_UPLOAD_ENABLED_TIME and IS_SYNC_RUNNING, and a successful upload deletes
 * its file, which calls sync again.
 */
package com.selrator.coreengine.heartbeat.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AlarmHelper
import com.selrator.coreengine.obfuscated.AppUpgradeTracker
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.DataStore
import com.selrator.coreengine.obfuscated.EngineUtils
import com.selrator.coreengine.obfuscated.ErrorPublisher
import com.selrator.coreengine.obfuscated.FileAccess
import com.selrator.coreengine.obfuscated.PathRequest
import com.selrator.coreengine.obfuscated.FileUtils
import com.selrator.coreengine.obfuscated.PathResolver
import com.selrator.coreengine.obfuscated.FlagSetterOne
import com.selrator.coreengine.obfuscated.FlagSetterThree
import com.selrator.coreengine.obfuscated.Heartbeat
import com.selrator.coreengine.obfuscated.HeartbeatEventSummary
import com.selrator.coreengine.obfuscated.HeartbeatManager
import com.selrator.coreengine.obfuscated.HeartbeatUploadHelper
import com.selrator.coreengine.obfuscated.HeartbeatUtils
import com.selrator.coreengine.obfuscated.PreferenceHelper
import com.selrator.coreengine.obfuscated.RemoteConfigStore
import com.selrator.coreengine.obfuscated.Status
import com.selrator.coreengine.obfuscated.StoragePaths
import com.selrator.coreengine.obfuscated.UploadResponseListener
import com.selrator.coreengine.obfuscated.ErrorPublisher.ErrorListener
import java.io.File
import java.nio.file.Paths
import kotlin.text.Charsets

/**
 * A singleton, so the upload callback and error listener below are single shared instances used by
 * every caller.
 */
object HeartbeatController {

    /**
     * Attaches the shared errorListener so that engine errors published through ErrorPublisher are
     * recorded for later heartbeats.
     */
    fun registerErrorListener() =
        ErrorPublisher.getInstance().addListener(errorListener)

    /**
     * Returns true only when an alarm was handed to AlarmHelper, and false when the engine is in
     * SHUTDOWN or scheduling threw.
     */
    fun scheduleNextHeartbeat(context: Context): Boolean {
        var alarmTriggerState = false

        // Any alarm that is already registered is cancelled first, so that it is replaced rather
        // than kept alongside the new one.
        if (isAlarmRegistered(context)) {
            cancelHeartbeatAlarm(context)
        }
        try {
            val pendingIntent = createAlarmIntent(context)
            if (CoreEngineManager.getInstance()
                    .engineMode != CoreEngineMode.SHUTDOWN
            ) {
                // Converts hours to milliseconds; for example, an uploadIntervalHrs of 6 gives 6 ×
                // 3,600,000 = 21,600,000 ms.
                val alarmTrigger =
                    RemoteConfigStore.configurations.heartbeat.uploadIntervalHrs * 3600000L
                // The request code 1002 and the intent from createAlarmIntent must stay identical
                // to those used by isAlarmRegistered and cancelHeartbeatAlarm, or the lookup and
                // cancel will not find this alarm.
                AlarmHelper.scheduleAlarm(
                    context,
                    1002,
                    alarmTrigger,
                    pendingIntent
                )
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "setNextHBAlarm",
                    "HB alarm registered"
                )
                EngineUtils.sendUserFriendlyLog(
                    "HB alarm registered",
                    context
                )
                alarmTriggerState = true
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true,
                "HB_CNTR",
                "setNextHBAlarm",
                "Alarm not registered. Exception :" + e.localizedMessage
            )
        }
        return alarmTriggerState
    }

    /**
     * Reads HB_UPLOAD_COUNT with a default of 0, adds one and writes it back, so a stored count of
     * 3 becomes 4 and a missing value becomes 1.
     */
    fun incrementUploadCount(context: Context) {
        var uploadCount =
            PreferenceHelper.getPreference<Int>(context, "HB_UPLOAD_COUNT", 0)
        PreferenceHelper.putPreference(context, "HB_UPLOAD_COUNT", ++uploadCount)
    }

    /**
     * Handles one stored file per call, reading it, re-encoding it and uploading it on a new
     * thread; further files are reached through deletePersistedHeartbeat calling sync again.
     */
    fun uploadPendingHeartbeats(context: Context) {
        try {
            var hbDir: File
            // Staging and production keep heartbeat files in separate directories, so this choice
            // must match the one made in persistHeartbeat.
            if (CoreEngineManager.isStagingEnv()) {
                hbDir = File(StoragePaths.getStagingHbDir())
            } else {
                hbDir = File(StoragePaths.getProductionHbDir())
            }

            if (hbDir.exists()) {
                val hbFileSorted = hbDir.listFiles()
                if (!hbFileSorted.isNullOrEmpty()) {
                    // Only the first entry that listFiles returns is processed.
                    val filePath = hbFileSorted[0].absolutePath

                    val uploadThread = Thread {
                        try {
                            val jsonBytes = FileAccess.readBytes(
                                PathRequest(PathResolver.ABSOLUTE_PATH).setPath(
                                    Paths.get(filePath)
                                )
                            )
                            // A null read leaves heartbeat null, so the payload is then sent with
                            // a null eventSummary.
                            val jsonString = if (jsonBytes != null) String(jsonBytes, Charsets.UTF_8) else null
                            val heartbeat = if (jsonString != null) {
                                val serializerFactory = kotlinx.serialization.json.Json(builderAction = FlagSetterOne(true))
                                serializerFactory.decodeFromString(Heartbeat.serializer(), jsonString)
                            } else {
                                null
                            }
                            // The metadata is rebuilt at upload time rather than taken from the
                            // file, so only the stored event summary survives from the original
                            // heartbeat.
                            val metaData = HeartbeatUtils.buildHeartbeatMessage(
                                context
                            )

                            val tempHeartbeat = Heartbeat(metaData, heartbeat?.eventSummary)

                            val serializer = kotlinx.serialization.json.Json(builderAction = FlagSetterThree(true))
                            val hB = serializer.encodeToString(Heartbeat.serializer(), tempHeartbeat)

                            uploadHeartbeat(context, hB, filePath)
                        } catch (e: Exception) {
                            // Any read, decode or encode failure marks IS_SYNC_RUNNING and deletes
                            // the file, which also calls sync so the next file is tried.
                            PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
                            CoreLogger.logInfo(
                                true, "HB_CNTR", "uploadPendingHeartbeats",
                                "Upload failed. Exception :" + e.localizedMessage
                            )
                            deletePersistedHeartbeat(context, filePath)
                        }
                    }
                    uploadThread.start()
                } else {
                    // An empty or unreadable directory listing only sets IS_SYNC_RUNNING; no
                    // thread is started.
                    PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
                }
            } else {
                PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "uploadPendingHeartbeats",
                    "File doesn't exist - Resetting Sync"
                )
            }
        } catch (e: Exception) {
            PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
            CoreLogger.logInfo(
                true, "HB_CNTR", "uploadPendingHeartbeats",
                "Exception :" + e.localizedMessage
            )
        }
    }

    /**
     * Runs on the upload thread, and continues to the daily-limit check only when a network is
     * available and the engine is not in SHUTDOWN.
     */
    private fun uploadHeartbeat(context: Context, uploadPayload: String, fileName: String) {
        try {
            if (EngineUtils.isNetworkAvailable(context) && CoreEngineManager.getInstance()
                    .engineMode != CoreEngineMode.SHUTDOWN
            ) {
                checkDailyUploadLimit(context, uploadPayload, fileName)
            } else {
                // The log reads the network state a second time, so it may differ from the value
                // used in the condition above.
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "upload",
                    "HB Upload Failed as Network = " + EngineUtils.isNetworkAvailable(context) + " and EngineMode = " + CoreEngineManager.getInstance().engineMode
                )
                PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
            }
        } catch (e: Exception) {
            PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
            CoreLogger.logInfo(true, "HB_CNTR", "upload", "Exception - " + e.localizedMessage)
        }
    }

    /**
     * Applies a rolling 24-hour window that starts at HB_UPLOAD_ENABLED_TIME, limits uploads to
     * limitPerDay within it, and then asks HeartbeatUploadHelper to send the payload.
     */
    private fun checkDailyUploadLimit(context: Context, hBPayload: String, fileName: String) {
        try {
            val currentTime = System.currentTimeMillis()
            val uploadEnabledTime = PreferenceHelper.getPreference<Long>(
                context,
                "HB_UPLOAD_ENABLED_TIME",
                0L
            )
            // 86,400,000 ms is 24 hours. On the first run the stored time is 0, so this test fails
            // and the else branch starts a new window at the current time.
            if (currentTime < uploadEnabledTime + 86400000L) {
                val uploadCount =
                    PreferenceHelper.getPreference<Int>(
                        context,
                        "HB_UPLOAD_COUNT",
                        0
                    )
                // For example, with limitPerDay 5 and a count of 5 inside the window, uploads are
                // switched off. Within this document, only the window reset below switches them
                // back on.
                if (uploadCount >= RemoteConfigStore.configurations.heartbeat.limitPerDay) {
                    CoreLogger.logVerbose(
                        true, "HB_CNTR", "checkDailyUploadLimit",
                        "HB UPLOAD DISABLED as DailyUploadCount Limit Reached"
                    )
                    EngineUtils.sendUserFriendlyLog(
                        "** HB UPLOAD DISABLED as DailyUploadCount Limit Reached",
                        context
                    )
                    PreferenceHelper.putPreference(
                        context,
                        "HB_UPLOAD_ENABLED",
                        false
                    )
                } else
                    CoreLogger.logDebug(
                        "HB_CNTR", "checkDayLimitAndUpload",
                        "Continue HB Upload"
                    )
            } else {
                // Once the window has passed, a new one begins: uploads are enabled, the count
                // returns to 0 and the start time becomes now.
                PreferenceHelper.putPreference(context, "HB_UPLOAD_ENABLED", true)
                PreferenceHelper.putPreference(context, "HB_UPLOAD_COUNT", 0)
                PreferenceHelper.putPreference(
                    context,
                    "HB_UPLOAD_ENABLED_TIME",
                    System.currentTimeMillis()
                )
            }
            // The && short-circuits, so HeartbeatUploadHelper is not called while uploads are
            // disabled. A false result from the helper also takes the else branch.
            if (PreferenceHelper.getPreference(context, "HB_UPLOAD_ENABLED", true) &&
                HeartbeatUploadHelper.uploadHeartbeat(hBPayload, context, uploadCallback, fileName)
            ) {
                CoreLogger.logDebug(
                    "HB_CNTR", "checkDayLimitAndUpload",
                    "HB_UPLOAD_ENABLED and uploadHeartbeat"
                )
            } else {
                CoreLogger.logVerbose(true, "HB_CNTR", "checkDailyUploadLimit", "HB UPLOAD DISABLED")
                PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
            }
        } catch (e: Exception) {
            PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)
            CoreLogger.logInfo(
                true, "HB_CNTR", "checkDailyUploadLimit",
                "Exception - " + e.localizedMessage
            )
        }
    }

    /**
     * The receiver class and action together form the intent identity that PendingIntent matching
     * depends on, so scheduling, lookup and cancellation must all build the intent here.
     */
    private fun createAlarmIntent(ctx: Context): Intent {
        val intent = Intent(ctx, CreateHBFetchReceiver::class.java)
        intent.action = "com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM"
        return intent
    }

    /**
     * Does nothing when isAlarmRegistered finds no matching PendingIntent, and exceptions from
     * AlarmHelper are logged rather than thrown.
     */
    fun cancelHeartbeatAlarm(context: Context) {
        if (isAlarmRegistered(context)) {
            try {
                AlarmHelper.cancelAlarm(
                    context,
                    1002,
                    createAlarmIntent(context)
                )
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "cancelReceiverIfAlive",
                    "HB alarm successfully unregistered"
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true, "HB_CNTR", "cancelReceiverIfAlive",
                    "Exception :" + e.localizedMessage
                )
            }
        }
    }

    /**
     * Declared as a nested receiver so that the explicit intent from createAlarmIntent can target
     * it by class.
     */
    class CreateHBFetchReceiver : BroadcastReceiver() {
        /**
         * Receives the heartbeat alarm broadcast, builds a heartbeat and restarts the engine
         * if it is in shutdown mode without the user having shut it down.
         *
         * @param context Context in which the receiver is running
         * @param intent Intent which has the alarm action to trigger this Receiver
         */
        override fun onReceive(context: Context, intent: Intent) {

            try {
                // Broadcasts with any other action are ignored.
                if ("com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM" == intent.action) {
                    CoreLogger.logVerbose(
                        true,
                        "CreateHBFetchReceiver",
                        "onReceive",
                        "Calling createHB "
                    )
                    HeartbeatManager.build(context)
                    if (CoreEngineManager.getInstance()
                            .engineMode == CoreEngineMode.SHUTDOWN &&
                        !DataStore.isEngineShutdownByUser(
                            context
                        )
                    ) {
                        CoreLogger.logVerbose(
                            true,
                            "CreateHBFetchReceiver",
                            "onReceive",
                            "Engine was in shutdown mode for unknown reason"
                        )
                        // Runs only when the engine is in SHUTDOWN and DataStore says the user did
                        // not shut it down.
                        CoreEngineManager.getInstance().startEngine()
                    }
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true,
                    "CreateHBFetchReceiver",
                    "onReceive",
                    "Exception :" + e.localizedMessage
                )
            } catch (e: java.lang.Error) {
                CoreLogger.logInfo(
                    true,
                    "CreateHBFetchReceiver",
                    "onReceive",
                    "Error :" + e.localizedMessage
                )
            }
        }
    }

    /**
     * Builds the heartbeat on the calling thread and collects problems in hbError as text segments
     * ending in '-', which go into the Status section.
     */
    fun createHeartbeat(context: Context): Heartbeat {
        var hbError = ""
        EngineUtils.sendUserFriendlyLog(
            "--Creating HB--",
            context
        )

        // The heartbeat timestamp is in seconds, while CREATE_HB_TS below stores milliseconds.
        val hbTimestamp = System.currentTimeMillis() / 1000L
        val packetMetaData = HeartbeatUtils.buildHeartbeatMessage(context)
        // Only an empty orgId adds this message; a null orgId makes the comparison false and adds
        // nothing.
        if (packetMetaData.orgId?.isEmpty() == true)
            hbError = "Customer credentials unavailable-"

        val deviceInfo = HeartbeatUtils.getDeviceInfo(context)
        val appInfo = HeartbeatUtils.buildStatus(context)
        // Any one of these app-section checks adds the message once, and a null version, unlike an
        // empty one, does not trigger it.
        if (appInfo.name == null || appInfo.version?.isEmpty() == true ||
            appInfo.appBatteryOptimization < 0 || appInfo.locationPowerSaverMode == 0 ||
            appInfo.appStandByBucket < 0
        )
            hbError += "Unable to create App Section-"

        val healthSdk = HeartbeatUtils.buildHeartbeatStats(context)

        val isDataDropped = hbError.isEmpty()

        val hbStatus = Status(isDataDropped, hbError)
        val exceptions = HeartbeatUtils.getExceptions(context)
        val lastTimeHbCreated =
            DataStore.getLastHeartbeatPayloadCreationTimestamp(context)
        // With no stored creation time (0), the previous timestamp equals the current one;
        // otherwise the stored value is normalised to epoch seconds.
        var previousHeartbeatTimestamp = hbTimestamp
        if (0L != lastTimeHbCreated) {
            previousHeartbeatTimestamp =
                EngineUtils.normalizeEpochSeconds(lastTimeHbCreated)
        }

        val errors = HeartbeatUtils.getErrors(context)

        val eventSummary = HeartbeatEventSummary(
            deviceInfo, appInfo, healthSdk, hbTimestamp,
            previousHeartbeatTimestamp, hbStatus, exceptions,
            errors
        )

        val heartbeat = Heartbeat(packetMetaData, eventSummary)
        // Side effects follow assembly: app info is saved, CREATE_HB_TS is set in milliseconds,
        // and the last creation time is stored in seconds for the next call's previous timestamp.
        AppUpgradeTracker.saveCurrentAppInfo(context)
        PreferenceHelper.putPreference(
            context,
            "CREATE_HB_TS",
            System.currentTimeMillis()
        )
        EngineUtils.sendUserFriendlyLog(
            "--HB created successfully--",
            context
        )
        CoreLogger.logVerbose(
            true, "HB_CNTR", "createHeartbeat()",
            "HB created successfully"
        )
        DataStore.setLastHeartbeatPayloadCreationTimestamp(
            context,
            hbTimestamp
        )
        return heartbeat
    }

    /**
     * Encodes on the calling thread, then writes the file, resets counters and calls sync on a new
     * thread, so the method returns before the file exists.
     */
    fun persistHeartbeat(
        context: Context,
        hbPayload: Heartbeat
    ) {
        try {
            val serializer = kotlinx.serialization.json.Json(builderAction = FlagSetterThree(true))
            val hbJson = serializer.encodeToString(Heartbeat.serializer(), hbPayload)

            CoreLogger.logVerbose(
                true, "HB_CNTR", "persistHeartbeatPayload",
                "HeartBeat Summary - " + hbJson
            )
            val persistHbTimestamp = System.currentTimeMillis()
            // The file name is the environment's heartbeat directory string followed by "___" and
            // the current time in milliseconds.
            val filePath = if (CoreEngineManager.isStagingEnv()) (
                    StoragePaths.getStagingHbDir() + "___" +
                            persistHbTimestamp) else (
                    StoragePaths.getProductionHbDir() +
                            "___" + persistHbTimestamp)
            val logThread = Thread {
                try {
                    FileAccess.write(
                        PathRequest(PathResolver.ABSOLUTE_PATH, hbJson)
                            .setPath(Paths.get(filePath))
                    )
                } catch (e: Exception) {
                    CoreLogger.logInfo(
                        true, "HB_CNTR", "persistHeartbeatPayload",
                        "Exception : " + e.localizedMessage
                    )
                }
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "persistHeartbeatPayload",
                    "HB persisted successfully - $filePath"
                )
                // Resetting the counters and calling sync happen on the writer thread after the
                // write attempt.
                HeartbeatUtils.resetCounters(context)
                EngineUtils.sendUserFriendlyLog(
                    "HB persisted successfully", context
                )
                HeartbeatManager.sync(context)
            }
            logThread.start()
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, "HB_CNTR", "persistHeartbeatPayload",
                "Exception : " + e.localizedMessage
            )
        }
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so a
     * non-null result means a matching one for request code 1002 already exists. Android 12 (S)
     * and later require a mutability flag, which is why FLAG_IMMUTABLE is added there.
     */
    fun isAlarmRegistered(ctx: Context): Boolean {
        var alarmState = false
        try {
            alarmState = PendingIntent.getBroadcast(
                ctx, 1002,
                createAlarmIntent(ctx),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent
                    .FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_NO_CREATE
            ) != null
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, "HB_CNTR", "checkAlarmManagerState",
                "Exception: " + e.localizedMessage
            )
        }
        CoreLogger.logDebug(
            "HB_CNTR", "checkAlarmManagerState",
            "alarmState is :$alarmState"
        )
        return alarmState
    }

    /**
     * Deletes the given file path, logs whether that succeeded, then always sets IS_SYNC_RUNNING
     * and calls sync, even after a failed delete.
     */
    fun deletePersistedHeartbeat(context: Context, fileName: String) {
        val hbFile = File(fileName)
        try {
            FileUtils.deleteRecursively(hbFile)
            CoreLogger.logVerbose(
                true, "HB_CNTR", "deletePersistedHeartbeat",
                "HB File DELETED"
            )
            EngineUtils.sendUserFriendlyLog(
                "HB payload File DELETED", context
            )
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, "HB_CNTR", "deletePersistedHeartbeat",
                "Delete failed. Exception :" + e.localizedMessage
            )
        }
        PreferenceHelper.putPreference(context, "IS_SYNC_RUNNING", true)

        // Try uploading another pending Heartbeat payloads
        HeartbeatManager.sync(context)
    }

    /**
     * Shared listener passed to HeartbeatUploadHelper. Both outcomes increment HB_UPLOAD_COUNT, so
     * failed attempts also count toward limitPerDay.
     */
    private val uploadCallback: UploadResponseListener =
        object : UploadResponseListener {
            override fun onUploadFailure(
                context: Context,
                responseCode: Int,
                fileName: String?
            ) {
                // The logged count is read before the increment below, so it shows the value from
                // before this attempt.
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "isUploadFailure",
                    "HB UPLOAD Failed, UploadCount- " + PreferenceHelper.getPreference<Int>(
                        context,
                        "HB_UPLOAD_COUNT",
                        0
                    )
                )
                HeartbeatController.incrementUploadCount(context)
                // On failure the file is kept, so a later sync can retry it.
                PreferenceHelper.putPreference(
                    context,
                    "IS_SYNC_RUNNING",
                    true
                )
            }

            override fun onUploadSuccess(
                context: Context,
                responseCode: Int,
                fileName: String?
            ) {
                CoreLogger.logVerbose(
                    true, "HB_CNTR", "isUploadSuccess",
                    "HB UPLOAD SUCCESS, UploadCount- " + PreferenceHelper.getPreference<Int>(
                        context,
                        "HB_UPLOAD_COUNT",
                        0
                    )
                )
                HeartbeatController.incrementUploadCount(context)
                // Deletion, which in turn calls sync, happens only when the helper passes back a
                // non-null file name.
                fileName?.let {
                    HeartbeatController.deletePersistedHeartbeat(
                        context,
                        it
                    )
                }
            }
        }

    /**
     * Records the error code with the current time in milliseconds, using the context held by
     * CoreEngineManager rather than a caller's context.
     */
    private fun onEngineError(engineError: CoreEngineError) {
        HeartbeatUtils.recordError(
            CoreEngineManager.getContext(),
            engineError.getErrorCode(),
            System.currentTimeMillis()
        )
    }

    /**
     * Held as one instance, so the same listener object is passed each time registerErrorListener
     * is called.
     */
    private val errorListener: ErrorListener = object : ErrorListener {
        override fun onError(engineError: CoreEngineError) {
            onEngineError(engineError)
        }
    }
}
