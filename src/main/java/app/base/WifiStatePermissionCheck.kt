/*
 * Callable check that reports whether the context holds ACCESS_WIFI_STATE, using the app's
 * checkPermission extension.
 */
package app.base

import android.Manifest
import android.content.Context
import app.permission.checkPermission

internal class WifiStatePermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE)
    }
}
