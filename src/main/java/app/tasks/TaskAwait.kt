/*
 * Awaits a Play services Task under a timeout, either returning null on timeout or letting the
 * timeout exception propagate.
 */
package app.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun awaitWithTimeout(
    task: Task<*>,
    timeoutMillis: Long,
    onTimeout: (TimeoutCancellationException) -> Unit = NoOpErrorHandler
) =
    try {
        withTimeoutAwait(task, timeoutMillis)
    } catch (e: TimeoutCancellationException) {
        // The callback sees the timeout and null is returned; failures from the task itself still
        // propagate.
        onTimeout(e)
        null
    }

suspend fun withTimeoutAwait(task: Task<*>, timeoutMillis: Long) = withTimeout(timeoutMillis) {
    TaskAwaiter(task).run()
}
