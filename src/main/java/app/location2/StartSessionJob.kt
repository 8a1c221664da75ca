package app.location2

import kotlinx.coroutines.withContext

/**
 * Tracking is toggled on the repository's own dispatcher, not the caller's.
 */
internal suspend fun startSessionJob(repo: LocationRepository) {
  withContext(repo.dispatcher) {
    repo.setTracking(true)
  }
}
