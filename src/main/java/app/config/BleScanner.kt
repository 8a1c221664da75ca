/*
 * Turns one BLE scan result into a ReportEntry, or null, by passing it to mapScanResultSuspend.
 * The call adds the fixed label "device" and a scan-record lookup built from the client, and
 * forwards the timing and connectability arguments unchanged.
 */
package app.config

import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanRecord
import app.bluetooth.mapScanResultSuspend
import app.core.ReportEntry
import app.faq.Lazies

class BleScanner(val client: Lazies) {

    suspend fun scanDevice(
        result: ScanResult,
        warmUpTime: Long,
        reconnectionTime: Long,
        duration: Long?,
        foundConnectable: Boolean,
        segmentTimestamp: Long,
    ): ReportEntry? {
        // The cast only succeeds if ScanRecordJsonMapper implements suspend (ScanRecord?) ->
        // String?; otherwise a ClassCastException is thrown here.
        val clientLookup = ScanRecordJsonMapper(client, null) as suspend (ScanRecord?) -> String?

        return mapScanResultSuspend(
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
