package app.location2

import android.location.Location

/**
 * The whole batch is saved in one repository call.
 */
internal suspend fun saveListJob(repo: LocationRepository, batch: List<Location>) {
  repo.save(batch)
}
