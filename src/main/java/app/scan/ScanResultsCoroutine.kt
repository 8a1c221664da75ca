/*
 * Converts one list of BLE scan results into a single report batch and sends it to the channel.
 */
package app.scan

import android.bluetooth.le.ScanResult
import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.withLock

@Suppress("unused", "UNUSED_PARAMETER")
suspend fun scanResults(
    session: ScanSession,
    results: List<ScanResult>,
    channel: Channel<List<ReportEntry>>,
    scanner: BleScanner,
    timeoutMillis: Long
) {
    // One clock reading serves every result, so the whole batch shares one scan time.
    val scanTime = session.clock()
    val entries = ArrayList<ReportEntry>()
    results.forEach { result ->
        session.mutex.withLock {
            // The mutex is held for each result separately; results that scanDevice maps to null
            // are skipped, and an empty batch isn't sent.
            scanner.scanDevice(
                result,
                scanTime,
                session.config.intervalMillis,
                timeoutMillis,
                true,
                System.currentTimeMillis()
            )
        }?.let { reportEntry ->
            entries.add(reportEntry)
        }
    }
    if (entries.isNotEmpty()) {
        channel.send(entries)
    }
}
