/*
 * Builds two coroutine blocks from the session's controller and receiver and passes them with a
 * fixed number to withTimeoutDefault.
 */
package app.scan

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import app.sync2.withTimeoutDefault

class ScanTimeoutJob(
    private val scope: ScanController,
    private val receiver: ScanResultReceiver,
    private val action: String,
    private val timeoutProvider: () -> Unit,
    private val onResult: (Any?) -> Unit,
    private val job: CompletableJob
) {
    suspend fun run() {
        // The first block gets the action and both callbacks. Only the second block is given the
        // session job.
        withTimeoutDefault(
            RegisterReceiverCoroutine(
                scope,
                receiver,
                action,
                timeoutProvider,
                onResult,
                null
            ) as suspend CoroutineScope.() -> Any?,
            ReceiverUnregistrar(
                scope,
                receiver,
                job,
                null
            ) as suspend CoroutineScope.() -> Any?,
            14137L)
    }
}
