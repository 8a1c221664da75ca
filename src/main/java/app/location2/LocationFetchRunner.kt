package app.location2

import android.location.Location
import java.util.concurrent.atomic.AtomicInteger
import app.location.LocationSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Requests location updates and emits each sorted batch of locations to
 * [collector] until [timeoutMillis] has passed. Once the configured
 * [LocationSettings.limit] number of locations has been delivered, the job
 * driving the updates is cancelled.
 */
suspend fun LocationFetchRunner(
  collector: FlowCollector<List<Location>>,
  settings: LocationSettings,
  dispatcher: CoroutineDispatcher,
  repo: LocationRepository,
  timeoutMillis: Long,
  isEnabled: () -> Boolean
) {
  // The buffer lets batches be sent without waiting for the collector, up to the default capacity
  // of 64.
  val eventChannel = Channel<List<Location>>(Channel.BUFFERED)
  // A null limit means batches are never stopped by count.
  val limit = settings.limit
  val sentCount = AtomicInteger(0)
  // This standalone job is cancelled when the limit is reached.
  val timeoutReached = Job()
  // On timeout this yields null and returns normally, and the collector sees no exception.
  withTimeoutOrNull(timeoutMillis) {
    locationFlowCollector(
      scope = this,
      dispatcher = dispatcher,
      timeoutReached = timeoutReached,
      collector = collector,
      channel = eventChannel,
      sentCount = sentCount,
      limit = limit,
      repo = repo,
      timeMillis = timeoutMillis,
      isEnabled = isEnabled,
      settings = settings
    )
  }
}
