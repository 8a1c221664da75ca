package app.location2

import android.location.Location
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun batchCollector(
  scope: CoroutineScope,
  channel: Channel<List<Location>>,
  sentCount: AtomicInteger,
  limit: Int?,
  limitReached: CompletableJob,
  repo: LocationRepository
): suspend (List<Location>) -> Unit = { batch ->
  val ordered = batch.sortedWith(Earned())
  if (ordered.isNotEmpty()) {
    // Empty batches are never sent, saved or counted.
    channel.send(ordered)
    // Saving runs in its own child coroutine, so delivery does not wait for it; it starts and
    // finishes even when the timeout cancels the scope, and the scope still waits for it.
    scope.launch(start = CoroutineStart.UNDISPATCHED) { withContext(NonCancellable) { saveBatchJob(repo, ordered) } }
    // The whole batch is counted after sending, so limit 5 with batches of 3 and 3 delivers 6.
    val total = sentCount.addAndGet(ordered.size)
    // Stop the update job once the configured number of locations has been sent.
    if (limit != null && total >= limit) limitReached.cancelAndJoin()
  }
}
