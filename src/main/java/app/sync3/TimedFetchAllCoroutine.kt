/*
 * Asks the store whether anything is pending for a TraceSpan within the configured timeout,
 * returning the untyped result as is.
 */
package app.sync3

import app.compat.TraceSpan

internal class TimedFetchAllCoroutine(
    private val store: ActionHandler2,
    private val timeoutMillis: Long,
) {
    suspend operator fun invoke(span: TraceSpan): Any? {
        return store.hasPending(timestamp = span, delayMillis = timeoutMillis)
    }
}
