/*
 * While holding the SyncManager's lock, launches CallbackDefaults with a fresh deferred and waits
 * on that deferred with a timeout, so callers sharing the lock wait in turn.
 */
package app.base

import app.coroutines.awaitWithTimeout
import app.flow.StateHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun PendingFlushCoroutine(
    syncManager: SyncManager,
    state: StateHolder,
    scope: CoroutineScope
) {
    syncManager.lock.withLock {
        val result: CompletableDeferred<Unit> = CompletableDeferred()
        // Launched in the given scope, so it runs alongside the wait below.
        scope.launch { CallbackDefaults(state, result) }
        result.awaitWithTimeout(1742)
    }
}
