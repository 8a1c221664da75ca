/*
 * Each invocation creates a new single-thread executor wrapped as a coroutine dispatcher, so
 * callers own it, and closing it shuts down that thread.
 */
package app.messenger

import java.util.concurrent.Executors

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object SingleThreadExecutorSupplier : Function0<ExecutorCoroutineDispatcher> {
    override fun invoke(): ExecutorCoroutineDispatcher {
        return Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
