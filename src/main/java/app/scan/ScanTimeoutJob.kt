package app.scan

import kotlinx.coroutines.CompletableJob
import app.sync2.withTimeoutDefault

class ScanTimeoutJob(
    private val scope: ScanController,
    private val receiver: ScanResultReceiver,
    private val action: String,
    private val timeoutProvider: () -> Long,
    private val onResult: (Any?) -> Unit,
    private val job: CompletableJob
) {
    suspend fun run() {
        // Registration is paired with an unregistrar given the same receiver and job, so both ends
        // act on one session.
        withTimeoutDefault(
            ReceiverRegistrar2(
                scope,
                receiver,
                action,
                timeoutProvider,
                onResult
            ),
            ReceiverUnregistrar(
                scope,
                receiver,
                job
            ),
            14137L)
    }
}
