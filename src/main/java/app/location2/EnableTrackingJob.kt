package app.location2

/**
 * This only switches tracking on and never turns it off.
 */
internal suspend fun enableTrackingJob(repository: LocationRepository) {
  repository.setTracking(true)
}
