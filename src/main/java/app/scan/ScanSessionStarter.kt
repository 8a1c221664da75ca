package app.scan

import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

class ScanSessionStarter(
    private val controller: ScanController,
    private val store: BleScanner,
    private val windowMillis: Long,
) {
    suspend operator fun invoke(flow: FlowCollector<List<ReportEntry>>) {
        coroutineScope {
            val channel = controller.createChannel<ReportEntry>()
            val doneSignal = Job()

            val callback = BleScanCallback(
                controller,
                doneSignal,
                this,
                store,
                windowMillis,
                channel,
            )

            // The request runs as a child coroutine so emitAll can drain the channel at the same
            // time; coroutineScope returns only after both finish.
            launch { StartScanJob(callback, doneSignal).run() }
            flow.emitAll(channel)
        }
    }
}
