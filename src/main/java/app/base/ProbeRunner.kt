/*
 * Runs one conditional network probe while holding the dispatch lock that ProbeBatchJob also uses,
 * so the two run one at a time.
 */
package app.base

import app.coroutines.awaitWithTimeout
import app.sync3.SyncManager
import app.torlanex.NetworkStatusChecker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class ProbeRunner(
    private val owner: SyncManager.Companion,
    private val probe: NetworkStatusChecker,
) {
    suspend fun run(scope: CoroutineScope) {
        val lock = owner.dispatchLock
        lock.withLock {
            val checkDone = CompletableDeferred<Unit>()
            scope.launch {
                ConditionalProbeRun(probe, checkDone).run()
            }
            // The lock stays held until the probe signals or this wait times out, and the launched
            // job is not cancelled here.
            checkDone.awaitWithTimeout(1742L)
        }
    }
}
