/*
 * Keeps the last seen location permission level in the preferences DataStore and forces an SDK
 * init through M2MServiceUtil.doInit when the current level differs from the stored one.
 * checkAndUpdatePermissionState reads the stored Int under permissionsKey inside a GlobalScope
 * coroutine and compares it with checkPermissionState, which combines the two permission checks
 * into a PermissionState. runAfter is called on each branch; when the level has changed it runs
 * from doInit's success or failure callback.
 */
package com.nortafen.m2m.internal.preferences

import android.Manifest
import android.content.Context
import androidx.core.content.PermissionChecker
import com.nortafen.m2m.internal.M2MServiceUtil
import com.nortafen.m2m.internal.State
import com.nortafen.m2m.internal.log.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PermissionsChange {

    /**
     * Permission levels that we track
     */
    enum class PermissionState(val value: Int) {
        /**
         * Default returned when nothing is stored yet, which is how the first run is detected;
         * checkPermissionState never returns it.
         */
        UNDEFINED(-1),
        /**
         * These Ints are the persisted values, so renumbering an entry changes how stored data is
         * read.
         */
        GRANTED_BACKGROUND(2),
        GRANTED_FOREGROUND(1),
        NOT_GRANTED(0);

        companion object {
            /**
             * Throws NoSuchElementException when no entry matches; for example, 1 maps to
             * GRANTED_FOREGROUND and 5 throws.
             */
            fun fromValue(type: Int): PermissionState = PermissionState.values().first { it.value == type }
        }
    }

    companion object {
        private const val TAG = "PermissionsChange"

        /**
         * Check the permission state and saves it on preferences
         * If the permission state changes, force init on M2MServiceUtil.
         */
        fun checkAndUpdatePermissionState(
            context: Context?,
            runAfter: () -> Unit
        ) {
            // A null context skips the DataStore entirely.
            if (context != null) {
                val preferenceDataStoreHelper = PreferenceDataStoreHelper(context)
                GlobalScope.launch {
                    // Let's check if stored permissions are defined.
                    val oldPermission = preferenceDataStoreHelper.getPreference(
                        PreferenceDataStoreConstants.permissionsKey,
                        PermissionState.UNDEFINED.value
                    )
                    // If not, store and call run after
                    if (oldPermission.first() == PermissionState.UNDEFINED.value) {
                        // Each first() below reads the flow again rather than reusing a single
                        // read.
                        Log.a(
                            TAG,
                            "checkAndUpdatePermissionState: first time storing the permission, " +
                                    "value: ${checkPermissionState(context).name}"
                        )
                        preferenceDataStoreHelper.putPreference(
                            PreferenceDataStoreConstants.permissionsKey,
                            checkPermissionState(context).value
                        )
                        // On the first run the level is only recorded, so no init is forced.
                        runAfter()
                    } else {
                        // Only once permissions are initialized in the system,
                        // we compare it and act in consequence.
                        if (checkPermissionState(context).value == oldPermission.first()) {
                            Log.a(
                                TAG,
                                "checkAndUpdatePermissionState: not changed, " +
                                        "value: ${PermissionState.fromValue(oldPermission.first()).name}"
                            )
                            runAfter()
                        } else {
                            // The new level is written before init, so a later call sees no change
                            // even if this init fails.
                            preferenceDataStoreHelper.putPreference(
                                PreferenceDataStoreConstants.permissionsKey,
                                checkPermissionState(context).value
                            )
                            Log.a(
                                TAG,
                                "checkAndUpdatePermissionState: changed, " +
                                        "update to: ${checkPermissionState(context).name}, forcing init."
                            )
                            // Both callbacks only continue with runAfter, so the caller proceeds
                            // whether init succeeded or failed.
                            M2MServiceUtil.doInit(State.getInstance().appContext,
                                {
                                    runAfter()
                                },
                                {
                                    runAfter()
                                })
                        }
                    }
                }
            } else {
                // Here runAfter runs synchronously on the caller's thread; in every other case it
                // runs in the coroutine.
                runAfter()
            }
        }

        /**
         * Get the level of permissions
         *
         * @param context for the permission checkers
         *
         * @return the value
         */
         fun checkPermissionState(context: Context): PermissionState {
            var permission = PermissionState.NOT_GRANTED
            // Background permission without fine location leaves the result NOT_GRANTED; for
            // example, background granted and fine denied gives 0.
            if (hasBackgroundPermission(context)) {
                if (hasForegroundPermission(context)) {
                    permission = PermissionState.GRANTED_BACKGROUND
                    // This extra log runs only for GRANTED_BACKGROUND; the log below runs in every
                    // case.
                    Log.a(
                        TAG,
                        "checkPermissionState: $permission"
                    )
                }
            } else if (hasForegroundPermission(context)) {
                permission = PermissionState.GRANTED_FOREGROUND
            }
            Log.a(
                TAG,
                "checkPermissionState: ${permission.name}"
            )
            return permission
        }

        fun hasBackgroundPermission(
            context: Context
        ): Boolean {
            // Only an exact PERMISSION_GRANTED counts; any other result from checkSelfPermission
            // is treated as not granted.
            return PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) ==
                PermissionChecker.PERMISSION_GRANTED
        }

        fun hasForegroundPermission(context: Context): Boolean {
            // Only fine location is checked, so coarse location alone counts as not granted.
            return PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
                    PermissionChecker.PERMISSION_GRANTED
        }
    }
}
