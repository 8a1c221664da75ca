/*
 * Requests a network only when Wi-Fi is allowed, and completes the given deferred once the request
 * finishes or is skipped.
 */
package app.base

import app.torlanex.NetworkStatusChecker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

internal class ConditionalProbeRun(
    private val probe: NetworkStatusChecker,
    private val completer: CompletableDeferred<Unit>,
) {
    suspend fun run() {
        val probeDone = ResumeWithUnit(completer)
        if (probe.isWifiAllowed()) {
            coroutineScope {
                probe.requestNetwork(probeDone)
            }
        } else {
            // Skipping still completes the deferred, so awaiting callers are released at once.
            probeDone.invoke()
        }
    }
}
