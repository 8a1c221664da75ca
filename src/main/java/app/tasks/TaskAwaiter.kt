/*
 * Turns a Play services Task into a suspending call returning its result. An already complete task
 * is read at once; otherwise the coroutine suspends until the completion listener resumes it.
 */
package app.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TaskAwaiter(
    private val task: Task<*>
) {

    suspend fun run(): Any? {
        return if (task.isComplete) {
            // The exception is checked before cancellation, so a failed task rethrows its own
            // error.
            task.exception?.let {
                throw it
            } ?: if (task.isCanceled) {
                throw CancellationException("address")
            } else {
                task.result
            }
        } else {
            suspendCancellableCoroutine { continuation ->
                task.addOnCompleteListener {
                    val e = it.exception
                    if (e != null) {
                        continuation.resumeWithException(e)
                    } else if (it.isCanceled) {
                        // Cancelling the continuation makes the waiting caller see a
                        // CancellationException.
                        continuation.cancel()
                    } else {
                        continuation.resume(it.result)
                    }
                }
            }
        }
    }
}
