package app.probe

import android.net.wifi.ScanResult

/**
 * One batch of Wi-Fi scan results with the time they were taken.
 */
data class Account(
    val timestamp: Long,
    val results: List<ScanResult>,
)
