package app.location2

import android.location.Location

/**
 * The newest saved location from the provider named by [tag], or an empty list.
 */
internal suspend fun fetchTagged(repo: LocationRepository, timeMillis: Long, tag: String): List<Location> =
  listOfNotNull(repo.fetch(timeMillis, tag))
