package app.bluetooth

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/** A worker's scope: the given scope's context, under the worker's own job when it has one. */
class WorkerScope(scope: CoroutineScope, job: Job?) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        scope.coroutineContext + (job ?: EmptyCoroutineContext)

    /** Cancels the worker's coroutines. */
    fun shutdown() = cancel()
}
