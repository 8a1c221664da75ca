/*
 * Pairs the cache with a TimeoutRequestMapper in a SelectionStateHolder, then lets Retrier run the
 * Dispatcher-enqueueing step on that holder.
 */
package app.sync3

import app.base2.FactoryBase
import app.flow3.Dispatcher
import app.limits.SelectionStateHolder
import app.retry.Retrier

internal class ReadStreamCoroutine(
    private val cache: FactoryBase,
    private val timeoutMillis: Long,
    private val source: Dispatcher,
) {
    suspend operator fun invoke() {
        // Each call builds a fresh holder and step, so nothing carries over between runs.
        val selection = SelectionStateHolder(
            cache,
            TimeoutRequestMapper(timeoutMillis),
        )
        val update = SessionUpdateCoroutine(source)
        Retrier.retry(selection, update::invoke)
    }
}
