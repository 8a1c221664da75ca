package app.scan

import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeout

class DelayedScanCollector(
    private val controller: ScanController,
    private val delayMillis: Long,
    private val store: BleScanner,
    private val windowMillis: Long,
) {
    suspend operator fun invoke(
        flow: FlowCollector<List<ReportEntry>>
    ) {
        val channel = controller.createChannel<ReportEntry>()
        // withTimeout cancels collection after delayMillis and throws TimeoutCancellationException
        // out of invoke.
        withTimeout(delayMillis) {
            launchCollect(flow, channel, controller, store, windowMillis)
        }
    }
}
