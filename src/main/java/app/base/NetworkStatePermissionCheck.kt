/*
 * Callable check that reports whether the context holds ACCESS_NETWORK_STATE, using the app's
 * checkPermission extension.
 */
package app.base

import android.Manifest
import android.content.Context
import app.permission.checkPermission

internal class NetworkStatePermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    }
}
