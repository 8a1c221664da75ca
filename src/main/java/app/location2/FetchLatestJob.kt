package app.location2

/**
 * A null fetch result yields an empty list, not null.
 */
internal suspend fun fetchLatestJob(repo: LocationRepository, timeMillis: Long): List<Location> =
  listOfNotNull(repo.fetch(timeMillis))
