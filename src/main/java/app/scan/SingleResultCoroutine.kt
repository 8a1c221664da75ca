/*
 * Converts one scan result into a report entry while holding the session mutex, then sends it as a
 * one-element batch.
 */
package app.scan

import android.bluetooth.le.ScanResult
import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.withLock

@Suppress("unused", "UNUSED_PARAMETER")
suspend fun singleResult(
    session: ScanSession,
    scanner: BleScanner,
    scanResult: ScanResult,
    scanTime: Long,
    timeoutMillis: Long,
    channel: Channel<List<ReportEntry>>
) {
    // If scanDevice returns null, the function returns early and nothing is sent.
    val reportEntry = session.mutex.withLock {
        scanner.scanDevice(
            scanResult,
            scanTime,
            session.config.intervalMillis,
            timeoutMillis,
            true,
            System.currentTimeMillis()
        )
    } ?: return

    channel.send(listOf(reportEntry))
}
