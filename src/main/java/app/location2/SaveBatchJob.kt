package app.location2

import android.location.Location

/**
 * The batch is saved as received, in one repository call.
 */
internal suspend fun saveBatchJob(repository: LocationRepository, batch: List<Location>) {
  repository.save(batch)
}
