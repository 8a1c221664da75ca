package app.location2

import android.location.Location

/**
 * A null fetch result yields an empty list, not null.
 */
internal suspend fun fetchLatestJob(repo: LocationRepository, timeMillis: Long): List<Location> =
  listOfNotNull(repo.fetch(timeMillis))
