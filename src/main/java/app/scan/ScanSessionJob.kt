/*
 * Wires one scan session from a controller-made channel, a receiver that fills it, and a timeout
 * job launched alongside. run() then forwards every batch from the channel to the flow collector.
 * The receiver and the timeout job share the session job passed in.
 */
package app.scan

import android.content.Intent
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

class ScanSessionJob(
    private val scope: ScanController,
    private val flow:  FlowCollector<List<Any?>>,
    private val action: String,
    private val job: CompletableJob,
    private val handler: suspend (Intent, Long) -> List<Any?>,
    private val timeoutProvider: () -> Unit,
    private val onResult: (Any?) -> Unit
) {
    suspend fun run(
        coroutineScope: CoroutineScope
    ) {
        // Channel filled by the receiver and drained into the flow
        val sink = scope.createChannel<Any?>()
        val receiver = ScanResultReceiver(
            action,
            scope,
            coroutineScope,
            job,
            handler,
            sink
        )
        // Launched rather than called directly, so that emitAll below can start draining the
        // channel while the timeout job is still running.
        coroutineScope.launch {
            ScanTimeoutJob(
                scope,
                receiver,
                action,
                timeoutProvider,
                onResult,
                job
            ).run()
        }
        // Suspends until the channel is closed or this coroutine is cancelled.
        flow.emitAll(sink)
    }
}
