/*
 * Starts a background loop when constructed that passes each BaseItem from an EventRelay, built
 * from the session's limits and window, to executeRequest, with this refresher as the
 * ThrottleStore. flushAndClose cancels the relay's events and then waits for that loop.
 */
package app.feed

import app.core.SessionSettings
import app.flow3.Dispatcher
import app.limits.ThrottleStore
import app.limits.executeRequest
import app.settings.sync.BaseItem
import app.settings.sync.EventRelay
import app.store.createWorker
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Hands every item received on [channel] to [executeRequest] on [scope] until the relay is cancelled.
 */
internal class FeedRefresher(
    settings: SessionSettings,
    val service: Dispatcher,
) : ThrottleStore {

    private val scope = createWorker()
    private val channel = EventRelay<BaseItem>(settings.limits, settings.window)

    init {
        scope.launch {
            for (directive in channel.events) {
                scope.withContext(EmptyCoroutineContext) { executeRequest(directive, this@FeedRefresher) }
            }
        }
    }

    override suspend fun flushAndClose(): Boolean {
        channel.events.cancel(CancellationException("${EventRelay::class.java.simpleName}active"))
        // Waits for the worker, so the method returns only after the consumer loop has stopped.
        scope.join()
        return true
    }
}
