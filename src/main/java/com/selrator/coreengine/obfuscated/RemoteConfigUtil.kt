package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logVerbose
import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logInfo
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.os.Build

import com.selrator.coreengine.remoteconfig.beans.Event

import java.util.HashMap

/**
 * Helper class to make it easier to parse and extract config for specific events.
 */

internal class RemoteConfigUtil {

    companion object {

        /**
         * Checks whether to fetch on upgrade.
         *
         * @param context Context of current application.
         * @return [Boolean] - Should fetch or not.
         */
        fun shouldFetchOnAppUpgrade(context: Context): Boolean = try {
            val appUpgradeTrip = DataStore.getAppVersion(context)
                .equals(PreferenceHelper.getPreference(context, "RemoteConfigAppVersion", ""), ignoreCase = true).not()
                    || DataStore.getSdkVersion(context)
                .equals(PreferenceHelper.getPreference(context, "RemoteConfigSdkVersion", ""), ignoreCase = true).not()
                    || DataStore.getSdkVersionCode(context)
                .equals(PreferenceHelper.getPreference(context, "RemoteConfigSdkVersionCode", ""), ignoreCase = true).not()
                    || Build.VERSION.SDK_INT != PreferenceHelper.getPreference(context, "RemoteConfigOSVersion", 0)

            if (appUpgradeTrip) {
                logVerbose(
                    true,
                    "RemoteConfigUtil",
                    "shouldFetchOnAppUpgrade",
                    "App has upgraded"
                )
                true
            } else {
                logDebug("RemoteConfigUtil", "shouldFetchOnAppUpgrade", "App is up to date")
                false
            }
        } catch (e: Exception) {
            logInfo(
                true,
                "RemoteConfigUtil",
                "shouldFetchOnAppUpgrade",
                "Exception: ${e.localizedMessage}"
            )
            false
        }

        /**
         * Checks for current app version and stores along with the SDK info.
         *
         * @param context Context of current application.
         */
        fun updateAppVersionInfo(context: Context) {
            try {
                // 1. Update app version
                PreferenceHelper.putPreference(
                    context,
                    "RemoteConfigAppVersion",
                    DataStore.getAppVersion(context)
                )
                // 2. Update SDK version
                PreferenceHelper.putPreference(
                    context,
                    "RemoteConfigSdkVersion",
                    DataStore.getSdkVersion(context)
                )
                // 3. Update SDK version code
                PreferenceHelper.putPreference(
                    context,
                    "RemoteConfigSdkVersionCode",
                    DataStore.getSdkVersionCode(context)
                )
                // 4. Update OS version
                PreferenceHelper.putPreference(
                    context,
                    "RemoteConfigOSVersion",
                    Build.VERSION.SDK_INT
                )
                logVerbose(
                    true,
                    "RemoteConfigUtil",
                    "updateAppVersionForRC",
                    "Current app info is saved"
                )
            } catch (e: Exception) {
                logInfo(
                    true,
                    "RemoteConfigUtil",
                    "updateAppVersionForRC",
                    "Failed with Exception: ${e.localizedMessage}"
                )
            }
        }

        /**
         * Extracts [Event] configuration for the specified [eventName].
         * @param eventName name of the key for which event config has to be fetched
         * @return [Event] returns a specific configuration for the given event
         */
        @JvmStatic
        fun getEventByName(eventName: String): Event? {
            return RemoteConfigStore.configurations.eventsMap[eventName].run {
                if (this == null) {
                    logInfo(
                        true,
                        "RemoteConfigUtil",
                        "getEventByName",
                        "No event found for key $eventName"
                    )
                }
                this
            }
        }

        /**
         * Provides the configuration that matches the specified event name.
         * @param eventName name of the key for which event config has to be fetched
         * @param cls type of the config to be deserialized from the JSON
         * @return T returns the parsed object or new default instance of the Class if the
         * original object was null
         */
        @JvmStatic
        fun <T> getEventConfigOrDefault(eventName: String, cls: Class<T>): T =
            parseEventConfig(eventName, cls) ?: cls.getDeclaredConstructor().newInstance()

        /**
         * Provides the configuration for that matches the specified event name.
         * @param eventName name of the key for which event config has to be fetched
         * @param cls type of the config to be deserialized from the JSON
         * @return T? returns the parsed object or null
         */
        @JvmStatic
        fun <T> parseEventConfig(eventName: String, cls: Class<T>): T? {
            var ret: T? = null
            val event = getEventByName(eventName)
            if (event?.eventConfig != null) {
                ret = try {
                    GsonUtils.fromJson(
                        cls,
                        event.eventConfig.toString()
                    )
                } catch (e: Exception) {
                    logMessage(
                        "RemoteConfigUtil",
                        "getEventConfigByNameCompat",
                        "Unable to parse event config for: ${cls.name}. Returning null."
                    )
                    null
                }

            }
            return ret
        }

        /**
         * Provides the largest raw window in the remote config file and return that window or 0.
         *
         * @return raw window seconds [Int].
         */
        fun getMaxRawWindowSeconds(): Int {
            var ret = 0
            try {
                ret = RemoteConfigStore.configurations.events.maxBy { it.rawWindowSeconds }.rawWindowSeconds
                if (ret > 120) {
                    logVerbose(
                        true,
                        "RemoteConfigUtil",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds allowed is 120"
                    )
                    ret = 120
                } else {
                    logVerbose(
                        true,
                        "RemoteConfigUtil",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds= $ret"
                    )
                }

            } catch (e: Exception) {
                logInfo(
                    true,
                    "RemoteConfigUtil",
                    "getMaxRawWindowSeconds",
                    "Exception: ${e.localizedMessage}"
                )
                ret = 0
            }
            return ret
        }

        /**
         * Provides the raw-window in the remote config file for specified key.
         *
         * @param eventName event name to get raw-window for
         * @return raw window seconds [Int].
         */
        fun getRawWindowSecForEvent(eventName: String): Int {
            var ret = 0
            try {
                val event = getEventByName(eventName)
                val rawWindowSeconds = event?.rawWindowSeconds ?: 0
                if (rawWindowSeconds > 120) {
                    logVerbose(
                        true,
                        "RemoteConfigUtil",
                        "getRawWindowSecForEvent",
                        " $eventName, max raw window seconds allowed is 120"
                    )
                    ret = 120
                } else {
                    logVerbose(
                        true,
                        "RemoteConfigUtil",
                        "getRawWindowSecForEvent",
                        "$eventName, raw window seconds: $rawWindowSeconds"
                    )
                    ret = rawWindowSeconds
                }

            } catch (e: Exception) {
                logInfo(
                    true,
                    "RemoteConfigUtil",
                    "getRawWindowSecForEvent",
                    "Exception: ${e.localizedMessage}"
                )
            }
            return ret
        }

        /**
         * Generates the map with authentication token and other details for server requests.
         *
         * @param context context of current application
         * @return hash map with keys of various parameters and their values.
         */
        fun getTripHeaders(context: Context): HashMap<String, String> {
            val token = EncryptedStreamUtils.decryptString(
                DataStore.getScopeToken(context),
                5
            )
            if (token.isEmpty()) {
                logDebug(
                    "RemoteConfigUtil",
                    "getTripHeader: Error: cannot get ScopeToken"
                )
                return HashMap()
            }

            return HashMap<String, String>().apply {
                put(
                    AUTHORIZATION,
                    "$BEARER $token"
                )
                put(
                    DEVICEID,
                    EncryptedStreamUtils.decryptString(
                        DataStore.getDeviceId(context),
                        5
                    )
                )
                put(
                    USERID,
                    EncryptedStreamUtils.decryptString(
                        DataStore.getUserId(context),
                        5
                    )
                )
                put(
                    ORG_ID,
                    DataStore.getCustomerId(context)
                )
                put(
                    LOCALE,
                    EngineUtils.getDeviceCountry(context, null)
                )
                put(DEVICE_NAME, Build.MODEL)
                put(
                    CORE_ENGINE_VERSION,
                    "4.5.0"
                )
                put(
                    REQUEST_SOURCE,
                    REQUEST_SOURCE_VALUE
                )
                put(OS_VERSION, EngineUtils.getOsVersion())
                put(OS, OS_VALUE)
                put(APP_VERSION, EngineUtils.getApplicationVersion(context))
            }
        }

        private const val AUTHORIZATION: String = "Authorization"
        private const val BEARER: String = "Bearer"
        private const val DEVICEID: String = "deviceId"
        private const val USERID: String = "userId"
        private const val ORG_ID: String = "orgId"
        private const val LOCALE: String = "locale"
        const val DEVICE_NAME: String = "deviceName"
        const val CORE_ENGINE_VERSION: String = "coreEngineVersion"
        const val REQUEST_SOURCE: String = "requestSource"
        const val REQUEST_SOURCE_VALUE: String = "CoreEngine"
        private const val OS_VERSION: String = "osVersion"
        private const val OS: String = "os"
        private const val APP_VERSION: String = "appVersion"
        private const val OS_VALUE : String  = "Android"
    }


}
