package app.location2

import android.Manifest
import app.permissions.PermissionUtils

/**
 * This is true only when the repository's context holds the permission.
 */
fun readStatusProvider(repository: LocationRepository): Boolean =
  PermissionUtils.hasPermission(repository.context, Manifest.permission.ACCESS_FINE_LOCATION)
