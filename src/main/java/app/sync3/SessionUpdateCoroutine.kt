/*
 * Enqueues each SelectionStateHolder on the Dispatcher; ReadStreamCoroutine hands its invoke to
 * Retrier as the step.
 */
package app.sync3

import app.flow3.Dispatcher
import app.limits.SelectionStateHolder

internal class SessionUpdateCoroutine(
    private val source: Dispatcher,
) {
    suspend operator fun invoke(session: SelectionStateHolder) {
        source.enqueue(task = session)
    }
}
