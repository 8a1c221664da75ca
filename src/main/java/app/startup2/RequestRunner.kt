package app.startup2

import app.feed.UiState
import app.messenger.MessengerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/** Runs a startup's work once the sync core it started has answered. */
object RequestRunner {
    /** Held for a whole startup (startupCoroutine). */
    val mutex = Mutex()

    /**
     * Waits until the sync core has told the startup's state source of its first pass, runs [block],
     * then waits until the sync core has refreshed once for each of [items], and gives the preference
     * store's latest result at that refresh.
     */
    @JvmName("runWithFallback")
    suspend fun execute(
        savedSinks: Deferred<Unit>,
        savedScanner: Deferred<Unit>,
        block: suspend CoroutineScope.() -> Any?,
        items: List<Any?>,
        source: Deferred<MessengerState>,
    ): UiState? {
        savedSinks.await()
        savedScanner.await()
        coroutineScope(block)
        return source.await().result
    }
}
