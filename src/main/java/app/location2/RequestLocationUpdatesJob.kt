package app.location2

import com.google.android.gms.location.LocationCallback
import app.location.LocationSettings
import app.location.LocationRequestFactory.toLocationRequest
import app.tasks.awaitWithTimeout
import app.looper.LooperHolder
import kotlinx.coroutines.awaitCancellation

internal suspend fun requestLocationUpdatesJob(
  isEnabled: () -> Boolean,
  repository: LocationRepository,
  settings: LocationSettings,
  callback: LocationCallback,
  timeoutMillis: Long
) {
  // When disabled, this returns without registering any updates.
  if (!isEnabled()) return

  val session = repository.session
  val request = toLocationRequest(settings)
  val looper = LooperHolder.getLooper()

  // The wait on registration is bounded by timeoutMillis, and updates then arrive on callback via
  // the held looper until this job is cancelled, which removes them.
  awaitWithTimeout(
    session.client.requestLocationUpdates(request, callback, looper),
    timeoutMillis
  )
  try {
    awaitCancellation()
  } finally {
    session.client.removeLocationUpdates(callback)
  }
}
