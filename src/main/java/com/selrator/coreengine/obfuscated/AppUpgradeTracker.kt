/*
 * Detects app, SDK or OS changes by comparing live version values with copies kept in preferences.
 * saveCurrentAppInfo records the app version, SDK version, SDK version code and OS API level under
 * four keys, and didUpgrade reads the same keys back and reports true when any of them differs.
 * didUpgrade never writes those four keys itself, so callers must call saveCurrentAppInfo once an
 * upgrade has been handled, or every later check keeps returning true. Both methods catch
 * exceptions, log them and return false.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

class AppUpgradeTracker {

    companion object {

        /**
         * Writes the four keys one after another; if a write throws, keys already written stay
         * updated, the rest keep their old values, and the method returns false.
         */
        fun saveCurrentAppInfo(context: Context): Boolean {
            return try {
                PreferenceHelper.putPreference(
                    context,
                    "CURRENT_APP_INFO",
                    DataStore.getAppVersion(context)
                )
                PreferenceHelper.putPreference(
                    context,
                    "CURRENT_SDK_INFO",
                    DataStore.getSdkVersion(context)
                )
                PreferenceHelper.putPreference(
                    context,
                    "CURRENT_SDK_CODE_INFO",
                    DataStore.getSdkVersionCode(context)
                )
                // Stored as an Int so it matches the integer comparison in didUpgrade, where a
                // missing key falls back to 0.
                PreferenceHelper.putPreference(
                    context,
                    "CURRENT_OS_INFO",
                    Build.VERSION.SDK_INT
                )

                CoreLogger.logVerbose(
                    true,
                    "CoreEngineUtils",
                    "saveCurrentAppInfo",
                    "Current app info is saved"
                )
                true
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true,
                    "CoreEngineUtils",
                    "saveCurrentAppInfo",
                    "Exception: ${e.localizedMessage}"
                )
                false
            }
        }

        /**
         * String values are compared ignoring case, so a version going from 2.0-beta to 2.0-BETA
         * is not counted as a change. When a change is found, the stored CREATE_HB_TS value is
         * reset to 0 before returning true; an exception while reading is logged and yields false.
         */
        fun didUpgrade(context: Context): Boolean {
            try {
                // If the app info does not exist, the empty default is returned,
                // so a fresh install is reported as an upgrade as well
                if (!(DataStore.getAppVersion(context)
                        .equals(
                            (PreferenceHelper.getPreference(
                                context,
                                "CURRENT_APP_INFO",
                                ""
                            )),
                            ignoreCase = true
                        ) &&
                    DataStore.getSdkVersion(context)
                        .equals(
                            (PreferenceHelper.getPreference(
                                context,
                                "CURRENT_SDK_INFO",
                                ""
                            )),
                            true
                        ) &&
                    DataStore.getSdkVersionCode(context)
                        .equals(
                            (PreferenceHelper.getPreference(
                                context,
                                "CURRENT_SDK_CODE_INFO",
                                ""
                            )),
                            true
                        ) &&
                    Build.VERSION.SDK_INT ==
                    (PreferenceHelper.getPreference(context, "CURRENT_OS_INFO", 0)))
                ) {
                    // APP did upgrade
                    PreferenceHelper.putPreference(
                        context,
                        "CREATE_HB_TS",
                        0L
                    )
                    CoreLogger.logVerbose(
                        true,
                        "CoreEngineUtils",
                        "didUpgrade",
                        "returning true"
                    )
                    return true
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true,
                    "CoreEngineUtils",
                    "didUpgrade",
                    "Exception: ${e.localizedMessage}"
                )
            }
            CoreLogger.logDebug(
                "CoreEngineUtils",
                "didUpgrade",
                "returning false"
            )
            return false
        }
    }
}
