/*
 * Decides whether remote engine configuration is due, sends one GET request through
 * NetworkController and, in the callback, persists the response, reloads RemoteConfigStore and
 * applies the kill-timeout and geo-lock checks. fetchConfig is the entry point. It gates on app
 * upgrade, disabled-engine and geo-lock timeouts, the fetch interval, the required ids and the
 * fetchInProgress flag. Each request failure path calls bootRemoteConfigurations, so the engine
 * still starts from the stored configuration. appUpgraded is written in fetchConfig and read later
 * inside the callback path by validateConfigResponse.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations
import java.nio.file.Files
import java.util.HashMap

object RemoteConfigManager {

    private const val TAG = "REM_CONFIG_MGR"
    /**
     * Set just before a request is built and cleared on each request failure path and at the end
     * of handleFetchResult. While it is true, fetchConfig returns early.
     */
    private var fetchInProgress = false
    /**
     * Kept in the object so validateConfigResponse, reached from the network callback, can pass
     * the upgrade state to bootRemoteConfigurations.
     */
    private var appUpgraded = false

    /**
     * Returns the text carried in contentType when the response succeeded and it is non-empty.
     * Otherwise it publishes a CoreEngineError 40002 that describes which failure occurred and
     * returns null.
     */
    private fun processResponse(
        httpResponse: HttpResponse?, context: Context
    ): String? {
        val responseString: String = if (httpResponse != null && httpResponse.isSuccess && !TextUtils.isEmpty(
                httpResponse.contentType
            )
        ) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "processServiceResponse",
                "API call successful. Response received - " + httpResponse.contentType
            )
            EngineUtils.sendUserFriendlyLog(
                "---- REMOTE CONFIG API call successful." + " Response received " + "\n \n - " + httpResponse.contentType + "\n\n ",
                context
            )
            // TextUtils.isEmpty already rejected null, so this elvis only narrows the nullable
            // type.
            httpResponse.contentType ?: return null
        } else {
            // Three failures share code 40002: success with empty content gives "Server does not
            // reply", a null response gives "No Response from WebService", and an unsuccessful
            // response gives "WebService Error".
            val error = if (httpResponse?.isSuccess == true) {
                CoreLogger.logDebug(
                    TAG,
                    "processServiceResponse",
                    "Server does not reply. Result : ${httpResponse.meta.errorMessage}" + ", response code :${httpResponse.statusCode}"
                )
                val coreEngineError = CoreEngineError(
                    40002, "Server does not reply"
                )
                coreEngineError.addAdditionalInfo(
                    "ServerErrorCode", httpResponse.statusCode
                )
                coreEngineError.addAdditionalInfo(
                    "ServerErrorDescription", httpResponse.meta.errorMessage
                )
                coreEngineError
            } else if (httpResponse == null) {
                CoreLogger.logVerbose(
                    true, TAG, "processServiceResponse", "Server encountered an unknown error."
                )
                val coreEngineError = CoreEngineError(
                    40002, "No Response from WebService"
                )
                // Status 0 marks that no response object existed at all.
                coreEngineError.addAdditionalInfo("ServerErrorCode", 0)
                coreEngineError.addAdditionalInfo(
                    "ServerErrorDescription", "Response is null"
                )
                coreEngineError
            } else {
                CoreLogger.logDebug(
                    TAG,
                    "processServiceResponse",
                    "WebService Error. Result : ${httpResponse.meta.errorMessage}" + ", response code :${httpResponse.statusCode}"
                )
                val coreEngineError = CoreEngineError(
                    40002, "WebService Error"
                )
                coreEngineError.addAdditionalInfo(
                    "ServerErrorCode", httpResponse.statusCode
                )
                coreEngineError.addAdditionalInfo(
                    "ServerErrorDescription", httpResponse.meta.errorMessage
                )
                coreEngineError
            }

            // publish Error
            ErrorPublisher.getInstance().publishError(error)
            return null
        }

        return responseString
    }

    /**
     * Both the customer id and the app version must be non-empty. TextUtils.isEmpty treats null
     * and "" alike.
     */
    private fun hasRequiredIds(context: Context): Boolean {
        val hasCustomerId = !TextUtils.isEmpty(DataStore.getCustomerId(context))
        val hasAppVersion = !TextUtils.isEmpty(DataStore.getAppVersion(context))
        return hasCustomerId && hasAppVersion
    }

    fun fetchConfig(context: Context) {
        // true when the fetch interval still decides whether a fetch is due
        val intervalCheckRequired: Boolean

        // An upgrade bypasses the disabled-engine and locale checks below.
        appUpgraded = RemoteConfigUtil.shouldFetchOnAppUpgrade(context)

        if (!appUpgraded) {
            if (EngineStatusUtil.isEngineDisabled()) {
                if (!EngineStatusUtil.isEngineKillTimeoutElapsed()) {
                    CoreLogger.logInfo(
                        true,
                        TAG,
                        "fetchConfig",
                        "Not fetching RemoteConfig as Engine is in disabled/killed state"
                    )
                    return
                }

                CoreLogger.logVerbose(
                    true,
                    TAG,
                    "fetchConfig",
                    "Engine kill timeout hours elapsed, need to fetch remote configuration"
                )
                // Once the kill timeout has passed, the fetch interval is ignored so the engine
                // can learn quickly whether it may run again.
                intervalCheckRequired = false
            } else if (EngineStatusUtil.isCurrentLocaleAllowed()) {
                CoreLogger.logDebug(
                    TAG, "fetchConfig", "Engine is active and locale is supported"
                )
                // An active engine in an allowed locale fetches only when the configured interval
                // has elapsed.
                intervalCheckRequired = true
            } else {
                if (!EngineStatusUtil.isGeoLockTimeoutElapsed()) {
                    CoreLogger.logInfo(
                        true,
                        TAG,
                        "fetchConfig",
                        "Not fetching RemoteConfig as current locale is not supported and goeLockTimeoutHours not elapsed"
                    )
                    return
                }

                CoreLogger.logInfo(
                    true,
                    TAG,
                    "fetchConfig",
                    "Geo lock timeout hours elapsed, need to fetch remote configuration"
                )
                // Same reasoning as the kill timeout: after the geo-lock wait, fetch at once to
                // re-check the locale rules.
                intervalCheckRequired = false
            }
        } else {
            CoreLogger.logVerbose(
                true,
                TAG,
                "fetchConfig",
                "App has been upgraded, need to fetch remote configuration"
            )
            // The interval is still computed here, but the condition below lets appUpgraded pass
            // even when it is not due.
            intervalCheckRequired = true
        }

        val isConfigFetchDue = if (intervalCheckRequired) checkInterval(context) else true

        CoreLogger.logDebug(TAG, "fetchConfig", "hasAppUpgraded= $appUpgraded")
        // All three must hold: no fetch running, ids present, and either due or upgraded. For
        // example, an upgrade with the interval not yet elapsed gives false || true, so the fetch
        // proceeds.
        if (fetchInProgress || !hasRequiredIds(context) || !(isConfigFetchDue || appUpgraded)) {
            CoreLogger.logDebug(
                TAG, "fetchConfig", "Not fetching RemoteConfig as Conditions not Met"
            )
            EngineUtils.sendUserFriendlyLog(
                "Not fetching RemoteConfig as Conditions not Met",
                context
            )
            return
        }

        // Set before the request so a second call during the fetch stops at the check above.
        fetchInProgress = true
        CoreLogger.logDebug(TAG, "fetchConfig", "need to fetch RemoteConfig")
        fetchRemoteConfigResponse(context, appUpgraded)
    }

    /**
     * This Content-Type map goes to the builder as a second header argument, alongside the trip
     * headers from RemoteConfigUtil.
     */
    private fun createHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()

        headers["Content-Type"] = "application/json"

        return headers
    }

    private fun fetchRemoteConfigResponse(context: Context, hasAppUpgraded: Boolean): String? {

        // Only the host differs between staging and production. The path is the same.
        val urlString = if (CoreEngineManager.isStagingEnv()) {
            CoreEngineEnvironment.STAGING.apiHost + "/mobileconfigservice/v1/config"
        } else {
            CoreEngineEnvironment.PROD.apiHost + "/mobileconfigservice/v1/config"
        }
        CoreLogger.logDebug(TAG, "fetchRemoteConfigResponse", "url=$urlString")

        val headers = RemoteConfigUtil.getTripHeaders(context)
        // Without headers it aborts and clears the flag but, unlike the later failures, does not
        // boot from the stored configuration.
        if (headers.isEmpty()) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "fetchRemoteConfigResponse",
                "Error: Unable to create HTTP header."
            )
            fetchInProgress = false
            return null
        }
        CoreLogger.logDebug(TAG, "fetchRemoteConfigResponse", "headers=$headers")

        // Written only inside the callback, so the value returned below is null unless the
        // callback has already run by the time addRequest returns.
        var handlerResult: String? = null

        // GET on any network type with three retries.
        val request = HttpRequest2.Builder(
            DataType2.INTERNAL_CONFIG,
            HttpMethod.GET,
            headers,
            createHeaders(),
            null,
            null,
            false,
            false,
            urlString
        ).setNetworkType(NetworkType2.ANY).setCachePolicy(EventPriority.IMMEDIATE).setRetryCount(3)
            .build()
        // A null request clears the flag and falls back to the stored configuration, so startup is
        // not blocked.
        if (request == null) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "fetchRemoteConfigResponse",
                "Failed to create REMOTE_CONFIG request - Null Request"
            )
            EngineUtils.sendUserFriendlyLog(
                "Failed to create REMOTE_CONFIG request - Null Request" + " \n",
                context
            )
            fetchInProgress = false
            bootRemoteConfigurations(context)
            return null
        }

        // The callback passes both the original context and the one it receives into
        // handleFetchResult.
        val addStatus = NetworkController.getInstance().addRequest(
            context, request, NetworkController.NetworkCallback { response, responseContext ->
                handlerResult = handleFetchResult(
                    context, hasAppUpgraded, response, responseContext
                )
            })
        // A request that is not queued is handled like a null request: clear the flag and boot
        // from stored data.
        if (!addStatus) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "fetchRemoteConfigResponse",
                "Failed to add REMOTE_CONFIG request as context = $context , NW State = ${
                    DataStore.isNetworkControllerState(
                        context
                    )
                }"
            )
            EngineUtils.sendUserFriendlyLog(
                "Failed to add REMOTE_CONFIG request as context = $context , NW State = ${
                    DataStore.isNetworkControllerState(
                        context
                    )
                }" + "\n",
                context
            )
            fetchInProgress = false
            bootRemoteConfigurations(context)
        }
        return handlerResult
    }

    /**
     * Any positive hour count shuts the engine down after publishing error 99999. With zero or a
     * negative count nothing happens, so the engine keeps running.
     */
    private fun checkForEngineKillTimeout(hours: Int, context: Context) {
        if (hours > 0) {
            ErrorPublisher.getInstance().publishError(
                CoreEngineError(
                    99999,
                    "CoreEngine is shutdown from RemoteConfig"
                )
            )
            CoreLogger.logVerbose(
                true,
                TAG,
                "checkForEngineKillTimeout",
                "engine is killed or disabled for $hours hours"
            )
            EngineUtils.sendUserFriendlyLog(
                "Engine is killed or disabled for $hours hours" + " \n",
                context
            )
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * Logs the built-in defaults next to the active configuration, which makes remote overrides
     * visible in the log.
     */
    private fun printCoreEngineRemoteConfigurations() {
        val defaultConfig = CoreEngineRemoteConfigurations()
        CoreLogger.logVerbose(
            true,
            TAG,
            "printCoreEngineRemoteConfigurations",
            "Default configurations: ${
                kotlinx.serialization.json.Json(builderAction = FlagSetterThree(true)).apply {
                    serializersModule
                }.encodeToString(CoreEngineRemoteConfigurations.serializer(), defaultConfig)
            }"
        )
        val currentConfig = RemoteConfigStore.configurations
        CoreLogger.logVerbose(
            true,
            TAG,
            "printCoreEngineRemoteConfigurations",
            "Remote configurations: ${
                kotlinx.serialization.json.Json(builderAction = FlagSetterThree(true)).apply {
                    serializersModule
                }.encodeToString(CoreEngineRemoteConfigurations.serializer(), currentConfig)
            }"
        )
    }

    /**
     * Shuts the engine down whenever EngineStatusUtil reports the current locale as not allowed.
     */
    private fun checkForGeoLock(context: Context) {
        if (!EngineStatusUtil.isCurrentLocaleAllowed()) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "checkForGeoLock",
                "Shutdown engine as device locale is not matching with geoLock criteria"
            )
            EngineUtils.sendUserFriendlyLog(
                "Shutdown engine as device locale is not matching with geoLock criteria" + " \n",
                context
            )
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * A null or empty response stores nothing, does not update the data timestamp and does not
     * boot from this path.
     */
    private fun validateConfigResponse(responseString: String?, context: Context) {
        if (responseString == null || responseString.isEmpty()) {
            CoreLogger.logDebug(TAG, "validateConfigResponse", "Invalid config response")
            return
        }

        persistRemoteConfigResponse(responseString, context)
        // Stored in seconds, unlike the consolidated API timestamp, which is in milliseconds.
        DataStore.setRemoteConfigDataTimestamp(
            CoreEngineManager.getContext(), System.currentTimeMillis() / 1000L
        )
        // Must follow the persist step, because RemoteConfigStore reads its configuration back
        // from the stored preference.
        bootRemoteConfigurations(context, appUpgraded)
    }

    /**
     * Compares now against the last consolidated API time plus the interval, both in milliseconds.
     * With 24 hours the interval is 86,400,000 ms, so a last call at 1,000,000,000,000 makes a
     * fetch due from 1,000,086,400,000.
     */
    private fun checkInterval(context: Context): Boolean {
        val configFetchIntervalHours = RemoteConfigStore.configurations.configFetchIntervalHours
        val intervalTime = configFetchIntervalHours * 3600000L
        CoreLogger.logDebug(TAG, "checkInterval", "intervalTime $intervalTime")

        val lastConsolidatedApiTimeStamp = DataStore.getConsolidatedApiTimeStamp(context)
        val currentTime = System.currentTimeMillis()
        val configFetchInterval = currentTime >= lastConsolidatedApiTimeStamp + intervalTime
        CoreLogger.logDebug(
            TAG, "checkInterval", " ConfigFetchInterval check - $configFetchInterval"
        )
        return configFetchInterval
    }

    /**
     * Reloads the persisted configuration, then applies the kill-timeout and geo-lock checks and
     * starts heartbeat and event-file work. While a trip is recording it does nothing, so the
     * configuration does not change mid-trip.
     */
    fun bootRemoteConfigurations(context: Context, hasAppUpgraded: Boolean = false) {
        val engineMode = CoreEngineManager.getInstance().engineMode
        if (engineMode == CoreEngineMode.RECORDING) {
            CoreLogger.logVerbose(
                true,
                TAG,
                "bootRemoteConfigurations",
                "skipping bootRemoteConfigurations as trip is in progress"
            )
            EngineUtils.sendUserFriendlyLog(
                "Skipping bootRemoteConfigurations as trip is in progress" + "\n",
                context
            )
            return
        }
        val currentConfig = RemoteConfigStore.configurations
        // Passes a copy of the old configuration so that RemoteConfigStore can compare encryption
        // flags and delete stored files when the flag changed.
        RemoteConfigStore.loadConfigurations(currentConfig.copy())

        CoreLogger.logDebug(
            TAG, "bootRemoteConfigurations", "Initialized remote configurations"
        )
        EngineUtils.sendUserFriendlyLog(
            "Initialized remote configurations" + "\n",
            context
        )
        // Reads the newly loaded values, so a fetched kill timeout takes effect here.
        checkForEngineKillTimeout(RemoteConfigStore.configurations.engineKillTimeoutHours, context)
        checkForGeoLock(context)

        HeartbeatManager.initialize(context)
        EventFileManager.fetchAllEventFiles(context, hasAppUpgraded)

        // if application is upgraded recently
        CoreLogger.logDebug(
            TAG, "bootRemoteConfigurations", "executing post upgrade tasks $hasAppUpgraded"
        )
        // Post-upgrade work runs only when the caller passes true. The failure paths use the
        // default false.
        if (hasAppUpgraded) {
            // Enqueue ADID upload task
            JobWorkScheduler.enqueueJob(context, UploadStep.UPLOAD_ADID)

            // deleteIfExists raises no error when the INFO file is already gone, and a null path
            // skips the deletion.
            val path = PathResolver.getFilePath(PathRequest(PathResolver.INFO, null))
            path?.let {
                Files.deleteIfExists(
                    it
                )
            }
        }
    }

    /**
     * context is the caller's context and context1 is the one the callback supplies. Timestamp,
     * version info and the failure boot use the former, while parsing and logging on success use
     * the latter.
     */
    private fun handleFetchResult(
        context: Context, hasAppUpgraded: Boolean, response: HttpResponse, context1: Context
    ): String? {
        var handlerResult: String? = null
        // Recorded before the outcome is known, so a failed fetch also restarts the fetch
        // interval.
        DataStore.setConsolidatedApiTimeStamp(context, System.currentTimeMillis())

        // App version info is updated whether or not the fetch succeeded.
        if (hasAppUpgraded) {
            RemoteConfigUtil.updateAppVersionInfo(context)
            CoreLogger.logDebug(
                TAG,
                "fetchRemoteConfigResponse",
                "Update Remote Config stored app version preferences after an app update."
            )
        }
        // On success the response is parsed, persisted and booted from, and the engine is started
        // only if location permissions are held.
        if (response.meta.isSuccess) {
            val responseString = processResponse(response, context1)
            handlerResult = responseString
            validateConfigResponse(responseString, context1)
            printCoreEngineRemoteConfigurations()

            if (EngineUtils.hasLocationPermissions()) {
                CoreLogger.logDebug(
                    TAG, "bootRemoteConfigurations", "calling startEngine()"
                )
                CoreEngineManager.getInstance().startEngine()
            }
        } else {
            // The failure report gathers message, status code, URL and content text in one log
            // entry.
            val sb = StringBuilder()
            sb.append("Failed to fetch RemoteConfig")
            sb.append(" \n Status.Message=" + response.meta.errorMessage)
            sb.append(" \n HttpCode=" + response.statusCode)
            sb.append(" \n HttpMessage=" + response.url)
            sb.append(" \n ServerResponse=" + response.contentType)
            CoreLogger.logVerbose(
                true, TAG, "fetchRemoteConfigResponse", "Error in Config fetch - $sb"
            )
            EngineUtils.sendUserFriendlyLog(
                "Error in Config fetch - $sb", context1
            )
            // Boots from whatever configuration was stored before, with hasAppUpgraded left at
            // false.
            bootRemoteConfigurations(context)
            printCoreEngineRemoteConfigurations()
        }

        // Cleared on both branches so a later fetchConfig is not blocked.
        fetchInProgress = false
        return handlerResult
    }

    /**
     * Blank responses are not stored, and any exception is logged and swallowed, so the previously
     * stored response stays in place for the boot that follows.
     */
    private fun persistRemoteConfigResponse(responseString: String, context: Context) {
        try {
            if (!responseString.isBlank()) {
                PreferenceHelper2.putPreference(
                    context,
                    "remote_config_current",
                    "recent_remote_config_response",
                    responseString
                )
            }
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                true,
                TAG,
                "persistRemoteConfigResponse",
                "Exception - ${exception.localizedMessage}"
            )
        }
    }
}
