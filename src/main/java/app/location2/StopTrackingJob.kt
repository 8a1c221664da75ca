package app.location2

import kotlinx.coroutines.coroutineScope

/**
 * This returns only after the answer channel closes and every launched save finishes.
 */
internal suspend fun stopTrackingJob(repository: LocationRepository) {
  coroutineScope {
    dailyBatchIterationJob(this, repository)
  }
}
