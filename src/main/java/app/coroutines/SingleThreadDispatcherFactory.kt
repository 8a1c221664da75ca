/*
 * Each call builds a new scope on its own single-thread executor, so coroutines launched in it run
 * one at a time.
 */
package app.coroutines

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

object SingleThreadDispatcherFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val job = Job()
        // The thread is released only once this job is cancelled or completed.
        job.invokeOnCompletion { dispatcher.close() }
        return CoroutineScope(dispatcher + job)
    }
}
