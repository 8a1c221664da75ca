/*
 * Wraps a Context as a no-argument function that returns PermissionUtils' answer for
 * ACCESS_FINE_LOCATION.
 */
package app.base

import android.Manifest
import android.content.Context
import app.permissions.PermissionUtils

class FineLocationPermissionCheck(val context: Context) : () -> Any? {
    override fun invoke(): Any? = PermissionUtils.hasPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}
