package app.config

import android.bluetooth.le.ScanResult
import app.bluetooth.ScanResultMapper
import app.core.ReportEntry
import app.faq.Lazies

/**
 * Turns raw scan results into report entries through ScanResultMapper.
 */
class BleScanner(val client: Lazies) {

    suspend fun scanDevice(
        result: ScanResult,
        warmUpTime: Long,
        reconnectionTime: Long,
        duration: Long?,
        foundConnectable: Boolean,
        segmentTimestamp: Long,
    ): ReportEntry {
        // A new ClientLookup wraps the same client on every call.
        val clientLookup = ClientLookup(client)

        // The "device" argument is the same for every result this scanner maps.
        return ScanResultMapper.mapScanResultSuspend(
            result,
            warmUpTime,
            reconnectionTime,
            duration,
            foundConnectable,
            "device",
            clientLookup,
            segmentTimestamp,
        )
    }
}
