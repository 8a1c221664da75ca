package app.scan

import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

suspend fun CoroutineScope.launchCollect(
    collector: FlowCollector<List<ReportEntry>>,
    channel: Channel<List<ReportEntry>>,
    session: ScanSession,
    scanner: BleScanner,
    timeoutMillis: Long
) {
    // Scanning feeds the channel in the background while its batches are emitted here
    launch {
        // This child keeps the caller's scope active until startScan finishes.
        session.startScan(scanner, timeoutMillis, channel)
    }
    // Returns only after the channel is closed.
    collector.emitAll(channel)
}
