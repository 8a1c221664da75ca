/*
 * Timeout callback that ignores the exception; awaitWithTimeout's default.
 */
package app.tasks

import kotlinx.coroutines.TimeoutCancellationException

internal object NoOpErrorHandler : (TimeoutCancellationException) -> Unit {
    override fun invoke(exception: TimeoutCancellationException) = Unit
}
