package app.location2

import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun fetchLocationPairJob(
  scope: CoroutineScope,
  repo: LocationRepository,
  tag: String
): List<Location> {
  // Both fetches share one start time and run concurrently.
  val startTime = System.currentTimeMillis()
  val deferred = listOf(
    scope.async { fetchTagged(repo, startTime, tag) },
    scope.async { fetchLatestJob(repo, startTime) }
  )
  // If either fetch fails, awaitAll throws and no partial list returns.
  return deferred.awaitAll().flatten()
}
