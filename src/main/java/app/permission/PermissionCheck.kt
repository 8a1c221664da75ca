@file:JvmName("PermissionCheck")

package app.permission

import android.content.Context
import app.permissions.PermissionUtils

/**
 * True only when the app holds [permission]; see [PermissionUtils.hasPermission].
 */
fun Context.checkPermission(permission: String): Boolean = PermissionUtils.hasPermission(this, permission)
