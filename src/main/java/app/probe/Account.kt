package app.probe

import android.net.wifi.ScanResult

/**
 * One batch of Wi-Fi scan results with the time they were taken.
 */
data class Account(
    val timestamp: Long,
    val results: List<ScanResult>,
) {
    /**
     * This batch while it is current: taken at most maxAgeMillis ago, and at most aheadMillis
     * after now (the scan clock may run ahead of the wall clock); else null.
     */
    fun lookup(maxAgeMillis: Long, aheadMillis: Long): Account? =
        takeIf { System.currentTimeMillis() - timestamp in -aheadMillis..maxAgeMillis }

    companion object {
        /** Picks the batch of the newest results from a list of scan results. */
        val selector = ScanResultSelector()
    }
}
