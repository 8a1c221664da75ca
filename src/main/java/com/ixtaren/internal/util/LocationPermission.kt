package com.ixtaren.internal.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.ixtaren.internal.api.types.LocationAuthorization

/** The app's location permission. */
object LocationPermission {
    private fun granted(context: Context, permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** How far the app may read the location now. */
    fun authorization(context: Context): LocationAuthorization = when {
        !isGranted(context) -> LocationAuthorization.NONE
        granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> LocationAuthorization.BACKGROUND
        else -> LocationAuthorization.FOREGROUND
    }

    /** Whether the app may read the location at all. */
    fun isGranted(context: Context): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
}
