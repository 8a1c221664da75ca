/*
 * Decides when heartbeat records are created and when pending ones are uploaded, all gated by the
 * remote heartbeat config. initialize combines that config with stored preferences, the app
 * upgrade check and the alarm state to decide whether to call build. build asks
 * HeartbeatController to create, persist and schedule a heartbeat, or cancels the alarm when the
 * engine is shut down or the config is disabled. sync deletes heartbeat files older than the TTL
 * and then asks the controller to upload pending ones. initialize and sync are synchronized on
 * this object, and the shared state lives in preference keys.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.heartbeat.common.HeartbeatController
import java.io.File

/**
 * Class to handle scheduling of HB
 */
internal object HeartbeatManager {

    /**
     * Fn to init HB
     */
    @Synchronized
    fun initialize(context: Context): Boolean {
        // Returns true only when the config is enabled and nothing reaches this catch; a disabled
        // config or any thrown exception yields false.
        try {
            if (RemoteConfigStore.configurations.heartbeat.enabled) {
                val userFriendlyMsg = "HB from config is - ENABLED "
                EngineUtils.sendUserFriendlyLog(userFriendlyMsg, context)
                CoreLogger.logDebug("HB_MGR", "init", "HB config-ENABLED")
                val currentTime =
                    System.currentTimeMillis()

                // Defaults to true, so a device that has never stored this key takes the
                // first-start path.
                val isFirstStart = PreferenceHelper.getPreference(
                    context, "HB_FIRST_START_ENGINE",
                    true
                )
                val hasAppUpgraded = AppUpgradeTracker.didUpgrade(context)
                // With no stored timestamp the default 0 makes the elapsed check true; otherwise,
                // with a 24h interval and a timestamp of 1,000, the check passes once now exceeds
                // 1,000 + 86,400,000 ms.
                val lastCreateTs = PreferenceHelper.getPreference(
                    context, "CREATE_HB_TS",
                    0L
                )
                // true once the upload interval has passed since the last HB was created
                val isTimeElapsed = currentTime > (lastCreateTs
                        + (RemoteConfigStore.configurations.heartbeat.uploadIntervalHrs * 3600000L))
                // A missing alarm alone forces a rebuild, so scheduling is restored even when no
                // other condition holds.
                val isAlarmManagerUp =
                    HeartbeatController.isAlarmRegistered(context)

                // reset the upload state on the first start after Core engine init
                if (isFirstStart) {
                    PreferenceHelper.putPreference(
                        context,
                        "HB_UPLOAD_ENABLED", true
                    )
                    PreferenceHelper.putPreference(
                        context,
                        "HB_UPLOAD_COUNT", 0
                    )
                    PreferenceHelper.putPreference(
                        context,
                        "HB_UPLOAD_ENABLED_TIME", 0L
                    )
                }

                // Any one of the four conditions triggers build; for example, not first start, no
                // upgrade, last created 10h ago with a 24h interval and a registered alarm means
                // no build.
                if (isFirstStart || hasAppUpgraded || isTimeElapsed
                    || !isAlarmManagerUp
                ) {
                    val userFriendlyMsg = "HB is ENABLED and Create invoked"
                    EngineUtils.sendUserFriendlyLog(userFriendlyMsg, context)
                    CoreLogger.logVerbose(
                        true, "HB_MGR", "init",
                        "HB ENABLED & Create invoked, FirstStartHB=$isFirstStart, DidUpgrade=$hasAppUpgraded, TimeCheck=" + isTimeElapsed + ", alarmManagerState=$isAlarmManagerUp"
                    )
                    // build checks the config and engine mode again, so it may cancel the alarm
                    // here instead of creating a heartbeat.
                    build(context)
                } else {
                    val userFriendlyMsg = "HB is not created as Conditions not met"
                    EngineUtils.sendUserFriendlyLog(userFriendlyMsg, context)
                    CoreLogger.logVerbose(
                        true, "HB_MGR", "init",
                        "HB not created as FirstStartHB=$isFirstStart, DidUpgrade=$hasAppUpgraded, TimeCheck=" + isTimeElapsed + ", alarmManagerState=$isAlarmManagerUp"
                    )
                }
                // Cleared whether or not build ran, so the reset block runs once; if anything
                // above throws first, the flag stays true and the next call resets again.
                PreferenceHelper.putPreference(context, "HB_FIRST_START_ENGINE", false)

                return true
            } else {
                val userFriendlyMsg = "HB from remote config is - DISABLED"
                EngineUtils.sendUserFriendlyLog(userFriendlyMsg, context)
                CoreLogger.logVerbose(
                    true, "HB_MGR", "init",
                    "HB from remote config is - DISABLED"
                )
                // Cancelling the alarm when the config is disabled stops further scheduled
                // heartbeats; the method then falls through and returns false.
                HeartbeatController.cancelHeartbeatAlarm(context)
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, "HB_MGR", "init",
                "HB Exception: ${e.localizedMessage}"
            )
        }
        return false
    }

    /**
     * Fn to Sync  HB
     */
    @Synchronized
    fun sync(context: Context) {
        try {
            // IS_SYNC_RUNNING defaults to true, and sync proceeds only when the network is up and
            // this flag is true; within this object the flag goes back to true only in the catch
            // block below.
            if (EngineUtils.isNetworkAvailable(context) && PreferenceHelper.getPreference(
                    context,
                    "IS_SYNC_RUNNING", true
                )
            ) {
                // The flag is cleared before any work, so a second call that reads it sees false
                // and skips.
                PreferenceHelper.putPreference(
                    context,
                    "IS_SYNC_RUNNING", false
                )
                // Runs first, so files past the TTL are removed from the heartbeat directory
                // before the upload call.
                checkHeartbeatExpiry()
                HeartbeatController.uploadPendingHeartbeats(context)
            } else {
                // Both values are read again for the log, so they can differ from the ones tested
                // above.
                CoreLogger.logVerbose(
                    true, "HB_MGR", "sync",
                    "Skipping Sync as NW- " + EngineUtils.isNetworkAvailable(context)
                        .toString() + " , Sync -" + PreferenceHelper.getPreference(
                        context,
                        "IS_SYNC_RUNNING",
                        true
                    ).toString()
                )
            }
        } catch (e: Exception) {
            // Restoring the flag after a failure lets the next sync call try again.
            PreferenceHelper.putPreference(
                context,
                "IS_SYNC_RUNNING", true
            )
            CoreLogger.logInfo(
                true, "HB_MGR", "build",
                "HB Exception: ${e.localizedMessage}"
            )
        }
    }

    /**
     * Fn to build HB
     */
    fun build(context: Context) {
        val isEnabled = RemoteConfigStore.configurations.heartbeat.enabled
        // Proceeds only when the engine mode is not SHUTDOWN and the config is enabled; otherwise
        // the alarm is cancelled.
        if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN && isEnabled) {
            val heartbeatController = HeartbeatController
            // The alarm state is only logged here; creation goes ahead whether or not an alarm
            // exists.
            val isAlarmRegistered = heartbeatController.isAlarmRegistered(context)
            CoreLogger.logVerbose(
                true, "HB_MGR", "build",
                "AlarmManagerState=$isAlarmRegistered"
            )
            try {
                // The order matters: if create or persist throws, scheduling is skipped, so this
                // call sets no next alarm.
                val heartbeat = heartbeatController.createHeartbeat(context)
                heartbeatController.persistHeartbeat(context, heartbeat)
                heartbeatController.scheduleNextHeartbeat(context)
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true, "HB_MGR", "build",
                    "HB Exception: ${e.localizedMessage}"
                )
            }
        } else {
            val userFriendlyMsg = "Heartbeat Not build "
            EngineUtils.sendUserFriendlyLog(userFriendlyMsg, context)
            CoreLogger.logVerbose(
                true, "HB_MGR", "build",
                "HB not build; remote config : $isEnabled and EngineMode : ${CoreEngineManager.getInstance().engineMode}"
            )
            HeartbeatController.cancelHeartbeatAlarm(context)
        }
    }


    /**
     * Fn to check if the HB is expired. if it is expired delete it
     */
    private fun checkHeartbeatExpiry() {
        try {
            // Staging and production heartbeats live in separate directories, and only the one for
            // the current environment is scanned.
            val hbDir: File = if (CoreEngineManager.isStagingEnv()) {
                File(StoragePaths.getStagingHbDir())
            } else {
                File(StoragePaths.getProductionHbDir())
            }

            val curDateTime = System.currentTimeMillis()
            if (hbDir.exists()) {
                // listFiles returns null when the path is not a readable directory, which the null
                // check covers.
                val files = hbDir.listFiles()
                if (files != null && files.isNotEmpty()) {
                    for (file in files) {
                        try {
                            // The timestamp is the text after the first "___" in the absolute
                            // path; for "x___5000" with ttlHours 48, the file is deleted once now
                            // exceeds 5000 + 172,800,000 ms.
                            val fileTimeStamp = file.absolutePath.split("___")[1].toLong()
                            if (curDateTime > (fileTimeStamp
                                        + (RemoteConfigStore.configurations.heartbeat.ttlHours * 3600000L))
                            ) {
                                CoreLogger.logVerbose(
                                    true, "HB_MGR", "checkHeartbeatExpiry",
                                    "HB expiry- DELETING- " + file.absolutePath
                                )
                                // Recursive delete handles entries that are directories as well as
                                // plain files.
                                FileUtils.deleteRecursively(file)
                            } else {
                                CoreLogger.logDebug(
                                    "HB_MGR", "checkHeartbeatExpiry",
                                    "Checking for HB expiry - FALSE - " + file.absolutePath
                                )
                            }
                        } catch (e: Exception) {
                            // A missing "___" or a non-numeric timestamp throws here, so that file
                            // is kept, and the loop moves on to the remaining files.
                            CoreLogger.logInfo(
                                true, "HB_MGR", "checkHeartbeatExpiry",
                                "File deleting unsuccessful. Exception :" + e.localizedMessage
                            )
                        }
                    }
                }
            } else {
                CoreLogger.logVerbose(
                    true, "HB_MGR", "checkHeartbeatExpiry",
                    "File not Present"
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, "HB_MGR", "checkHeartbeatExpiry",
                "HB Exception: ${e.localizedMessage}"
            )
        }
    }


}
