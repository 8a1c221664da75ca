package app.permissions

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {
    /**
     * True only when the app holds the runtime permission; the platform answers for this process.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
