/*
 * Runs two probe sources one after another while holding the shared dispatch lock, then completes
 * the caller's deferred. Each pair joins a source with the value the handler receives as its
 * timeout.
 */
package app.base

import app.coroutines.awaitWithTimeout
import app.sync3.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CompletableDeferred

internal class ProbeBatchJob(
    private val owner: SyncManager.Companion,
    private val completer: CompletableDeferred<Unit>,
    private val sourceProvider: ProbeSourceProvider,
    private val handler: ProbeHandler,
) {
    suspend fun run(scope: CoroutineScope) {
        val lock = owner.dispatchLock
        lock.withLock {
            val probeSources = buildList {
                // The loaded source runs first and the fetched one second, and both are built
                // while the lock is held.
                add(sourceProvider.load() to sourceProvider.label())
                add(sourceProvider.fetch() to sourceProvider.fetchLabel())
            }
            // Each source runs in its own child job; the next one starts after it signals or times out.
            for ((probeSource, timeout) in probeSources) {
                val probeDone = CompletableDeferred<Unit>()
                scope.launch {
                    handler.run(probeSource, probeDone, timeout)
                }
                probeDone.awaitWithTimeout(1742L)
            }
        }
        // Completed after the lock is released, so waiters resume only once both sources have
        // signalled or timed out.
        completer.complete(Unit)
    }
}
