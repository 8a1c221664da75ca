package app.location2

import android.location.Location
import java.util.concurrent.atomic.AtomicInteger
import app.location.LocationSettings
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import app.location.ChannelLocationCallback
import app.location.LocationAvailabilityCollector
import app.location.LocationCollectorSetup

internal suspend fun locationFlowCollector(
  scope: CoroutineScope,
  dispatcher: CoroutineDispatcher,
  timeoutReached: CompletableJob,
  collector: FlowCollector<List<Location>>,
  channel: Channel<List<Location>>,
  sentCount: AtomicInteger,
  limit: Int?,
  repo: LocationRepository,
  timeMillis: Long,
  isEnabled: () -> Boolean,
  settings: LocationSettings
) {
  // The same job gets cancelled when the limit is reached and is the update loop's parent.
  val onBatch = batchCollector(
    scope,
    channel,
    sentCount,
    limit,
    timeoutReached,
    repo
  )
  @Suppress("UNCHECKED_CAST")
  (LocationCollectorSetup(
    dispatcher,
    timeoutReached,
    onBatch as Function2<Any?, Any?, Any?>,
    LocationAvailabilityCollector(null),
    null
  ) as suspend (CoroutineScope) -> ChannelLocationCallback).invoke(scope).also { callback ->
    scope.launch(timeoutReached) {
      // The loop is parented to timeoutReached, so cancelling that job stops it.
      requestLocationUpdatesJob(
        isEnabled,
        repo,
        settings,
        callback,
        timeMillis
      )
    }
  }
  // This returns only when the channel closes or this coroutine is cancelled, such as by the
  // caller's timeout, which ends the update loop too.
  try {
    collector.emitAll(channel)
  } finally {
    timeoutReached.cancel()
  }
}
