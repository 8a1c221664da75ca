/*
 * Answers whether the app currently holds a runtime permission by comparing
 * ContextCompat.checkSelfPermission against PERMISSION_GRANTED, with one helper fixed to
 * background location.
 */
package com.selrator.appex.log

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

internal object PermissionWrapper {

    internal fun hasBackgroundLocation(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Accepts any permission string, such as a Manifest.permission constant; any result other than
     * PERMISSION_GRANTED yields false.
     */
    internal fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED
    }
}
