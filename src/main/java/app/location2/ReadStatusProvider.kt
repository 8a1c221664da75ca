package app.location2

import permission.hasPermission

/**
 * This is true only when the repository's context holds the permission.
 */
fun readStatusProvider(repository: LocationRepository): Boolean =
  hasPermission(repository.context)
