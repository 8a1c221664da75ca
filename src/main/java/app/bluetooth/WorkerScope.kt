package app.bluetooth

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchIn

/** A worker's scope: the given scope's context, under the worker's own job when it has one. */
class WorkerScope(scope: CoroutineScope, job: Job?) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        scope.coroutineContext + (job ?: EmptyCoroutineContext)

    /** Starts [block] as one of the worker's coroutines. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchIn(block = block)

    /** Runs [block] in the caller's coroutine with [context] added, and returns its result. */
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /** Takes no new work and suspends until the worker's coroutines have finished. */
    suspend fun join() = await()

    /** Cancels the worker's coroutines. */
    fun shutdown() = cancel()
}
