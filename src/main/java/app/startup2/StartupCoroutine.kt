/*
 * Registers a counting sync task and a state source with SyncManager, starts the manager, then
 * runs RequestRunner.execute, all under RequestRunner's mutex, so calls of this function run one
 * at a time. The deferreds link the callbacks to execute: the task completes source once enough
 * callbacks have arrived, and the state source completes savedSinks and savedScanner.
 */
package app.startup2

import android.content.Context
import app.feed.StateSource
import app.feed.UiState
import app.init.ErrorHandler
import app.messenger.ContextProvider
import app.messenger.MessengerState
import app.registry.HandlerRegistry
import app.sync3.SyncManager
import app.scheduler2.SyncTask
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Suppress("unused", "UNUSED_PARAMETER")
suspend fun CoroutineScope.startupCoroutine(
    block: suspend CoroutineScope.() -> Any?,
    items: List<Any?>,
    context: Context,
    callback: (Int) -> Unit
): UiState? {
    val scope = this
    return RequestRunner.mutex.withLock {
        val source = CompletableDeferred<MessengerState>()
        val savedSinks = CompletableDeferred<Unit>()
        val savedScanner = CompletableDeferred<Unit>()

        val messengerState = SyncManager.messengerState()
        val counter = AtomicInteger()
        val syncTask: SyncTask = SyncTaskAdapter {
            scope.launch {
                callback(counter.incrementAndGet())
                // With three items, callbacks one and two only report progress and the third
                // completes source with the state read above; an empty list completes it on the
                // first callback, and later completes are ignored.
                if (counter.get() >= items.size) {
                    source.complete(messengerState)
                }
            }
        }
        val stateSource: StateSource = StateSourceAdapter {
            scope.launch {
                savedSinks.complete(Unit)
                savedScanner.complete(Unit)
            }
        }
        val errorHandler = ErrorHandler()

        // Wire the task, state source and error handler into the manager, then start it
        (SyncManager.registry as HandlerRegistry).tasks.register(syncTask)
        (SyncManager.registry as HandlerRegistry).sources.register(stateSource)
        SyncManager.errorHandler = errorHandler
        val contextProvider = ContextProvider(context.applicationContext)
        SyncManager.start(contextProvider)

        // Its result becomes this function's result once the lock is released.
        RequestRunner.execute(savedSinks, savedScanner, block, items, source)
    }
}
