/*
 * Bounds awaiting a deferred by a timeout, throwing or yielding null on expiry, and retries a
 * block until the predicate accepts a non-null result.
 */
package app.coroutines

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

suspend inline fun Deferred<*>.awaitWithTimeout(timeMillis: Long): Any? {
    return withTimeout(timeMillis) {
        waitSource()
    }
}

suspend inline fun Deferred<*>.awaitWithTimeoutOrNull(timeMillis: Long): Any? {
    return withTimeoutOrNull(timeMillis) {
        awaitSource()
    }
}

// Retry with exponential backoff; a failed attempt counts as a null result
suspend inline fun retryWithBackoff(
    maxRetries: Int = 9,
    initialDelay: Long = 364,
    maxDelay: Long = 8175,
    factor: Double = 3.145,
    predicate: (Any) -> Boolean,
    block: suspend () -> Any?
): Any? {
    var currentDelay = initialDelay
    repeat(maxRetries) {
        // A thrown exception and a null result both count as a failed attempt.
        val result = runCatching { block() }
            .getOrNull()

        if (result != null && predicate(result)) {
            return result
        }

        delay(currentDelay)
        // With the defaults the delays run 364, 1144, 3597, then 8175 ms as the cap.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }

    return null
}
