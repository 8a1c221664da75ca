/*
 * Picks a scan batch from the results that came with a trigger. It returns an Account holding the
 * newest result timestamp and the whole list, or null.
 */
package app.probe

import android.content.Intent
import android.net.wifi.ScanResult
import app.scan.WifiUtils

class ScanResultSelector {
    fun selectScanBatch(
        trigger: Intent?,
        previousBroadcastTimestamp: Long?,
        triggerScanResults: List<ScanResult>?
    ): Account? {
        val triggerResultTimestamp = if (triggerScanResults == null) {
            null
        } else {
            // reduce the per-result timestamps to a single value
            triggerScanResults.mapNotNull { result -> WifiUtils.toEpochMillis(result) }.maxOrNull() as Long?
        }

        // Null when the list is null or empty, or when no result yields a timestamp; for example,
        // results at 100 and 250 ms give Account(250, results).
        return if (triggerResultTimestamp != null && triggerScanResults != null && triggerScanResults.isNotEmpty()) {
            Account(triggerResultTimestamp, triggerScanResults)
        }  else {
            null
        }
    }
}
