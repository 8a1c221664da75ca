package app.base

import android.content.Context
import app.permissions.PermissionUtils

/**
 * Runs the permission check again each time it is invoked.
 */
class FineLocationPermissionCheck(val context: Context) : () -> Any? {
    override fun invoke(): Any? = PermissionUtils.hasPermission(
        context,
        "android.permission.ACCESS_FINE_LOCATION"
    )
}
