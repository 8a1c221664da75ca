/*
 * Checks each required Android permission with ContextCompat and records every result in
 * SharedPreferences under the permission name. The required list is rebuilt on each access from
 * the OS SDK version. Each check compares the stored result with the current one and logs an event
 * when they differ. Both hasRequiredPermissions and missingPermissions run the full check, so
 * every call also refreshes the stored states; the async variant runs that check on scope and
 * calls the listener from that coroutine.
 */
package com.selrator.appex.core.permission

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.selrator.appex.core.wrapper.BuildConfigWrapper
import com.selrator.appex.logging.ArityLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.core.content.ContextCompat

internal class PermissionCheckImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val logger: ArityLogging?,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : PermissionCheck {

    private fun checkForPermissionChanges(permission: String, granted: Boolean) {
        var permissionWasPreviouslyGranted: Boolean? = null

        // Read, compare and write happen under one lock; a permission with no stored key yet is
        // only stored, never reported as changed.
        synchronized(sharedPreferences) {
            if (sharedPreferences.contains(permission)) {
                permissionWasPreviouslyGranted = sharedPreferences.getBoolean(permission, false)
            }

            permissionWasPreviouslyGranted?.let {
                reportPermissionStatusIfChanged(permission, it, granted)
            }

            sharedPreferences.edit().putBoolean(permission, granted).apply()
        }
    }

    private fun reportPermissionStatusIfChanged(
        permission: String,
        originalStatus: Boolean,
        currentStatus: Boolean
    ) {
        // Example: stored true and now false gives an event with original_granted_status "true"
        // and new_granted_status "false"; with no logger nothing is sent.
        if (logger != null && (originalStatus != currentStatus)) {
            logger.logEvent(
                "permission.status.changed",
                "The status of a permission changed",
                details = mapOf(
                    "permission_id" to permission,
                    "original_granted_status" to originalStatus.toString(),
                    "new_granted_status" to currentStatus.toString()
                )
            )
        }
    }

    private fun createRequiredPermissionsList(): ArrayList<String> {
        val permissionList = ArrayList<String>()

        permissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        permissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(android.Manifest.permission.ACCESS_NETWORK_STATE)
        permissionList.add(android.Manifest.permission.ACCESS_WIFI_STATE)
        permissionList.add(android.Manifest.permission.INTERNET)

        val buildConfigWrapper = BuildConfigWrapper

        // Five permissions are always listed and the SDK checks add more: SDK 30 adds
        // FOREGROUND_SERVICE and ACCESS_BACKGROUND_LOCATION for seven, and SDK 33 or higher gives
        // eight.
        if (buildConfigWrapper.getOSSDKVersion >= ANDROID_9_VERSION) {
            permissionList.add(android.Manifest.permission.FOREGROUND_SERVICE)
        }
        if (buildConfigWrapper.getOSSDKVersion >= ANDROID_10_VERSION) {
            permissionList.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        if (buildConfigWrapper.getOSSDKVersion >= ANDROID_13_VERSION) {
            permissionList.add(android.Manifest.permission.POST_NOTIFICATIONS)
        }

        return permissionList
    }

    private fun isPermissionGranted(context: Context, permission: String) =
        (ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED).also {
            // Checking also records the result, so even a plain query updates the stored state.
            checkForPermissionChanges(permission, it)
        }

    private fun checkPermissions(): List<String> {
        val missingPermissions = ArrayList<String>()
        // There is no early exit, so every permission is checked and recorded; missing ones come
        // back in the required list's order.
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(context, permission)) {
                missingPermissions.add(permission)
            }
        }
        return missingPermissions
    }

    override val requiredPermissions: List<String>
        get() = createRequiredPermissionsList()

    override fun hasRequiredPermissions(): Boolean = checkPermissions().isEmpty()

    override fun hasRequiredPermissionsAsync(listener: (hasRequiredPermission: Boolean) -> Unit) {
        scope.launch {
            listener(hasRequiredPermissions())
        }
    }

    override fun missingPermissions(): List<String> = checkPermissions()

    /**
     * API levels compared with getOSSDKVersion in createRequiredPermissionsList.
     */
    companion object {
        const val ANDROID_10_VERSION = 29
        const val ANDROID_9_VERSION = 28
        const val ANDROID_13_VERSION = 33
    }
}
