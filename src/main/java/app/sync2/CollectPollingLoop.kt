package app.sync2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Asks callable again every few milliseconds until it gives a value, which completes waitable and
 * is returned; after timeoutMillis without one, gives null.
 */
class CollectPollingLoop(
    private val waitable: CompletableDeferred<Any?>,
    private val callable: () -> Any?,
    private val timeoutMillis: Long,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = withTimeoutOrNull(timeoutMillis) {
        var value = callable()
        while (value == null) {
            delay(POLL_MILLIS)
            value = callable()
        }
        waitable.complete(value)
        waitable.await()
    }

    private companion object {
        const val POLL_MILLIS = 8L
    }
}
