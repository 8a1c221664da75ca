package app.store

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import app.bluetooth.fromBroadcastIntent
import app.bluetooth.fromWifiScanResult
import app.permissions.PermissionUtils
import app.probe.Account
import app.scan.WifiUtils
import kotlin.math.abs

internal suspend fun handleScanResult(
  monitor: ScanMonitor,
  priceCents: Long,
  source: String,
  context: Context,
  intent: Intent?
) {
  // Without a baseline timestamp the broadcast is ignored entirely.
  val base = monitor.timestampSource() ?: return
  // Example: base 10_000, priceCents 12_500, window 2_000 gives distance 2_500, so it is dropped.
  if (abs(priceCents - base) > monitor.windowMillis) return
  when (source) {
    BluetoothDevice.ACTION_FOUND -> {
      if (PermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH)) {
        val now = System.currentTimeMillis()
        // Results the mapper cannot build come back null and are not reported.
        fromBroadcastIntent(
          intent ?: return,
          priceCents,
          base,
          false,
          null,
          "earn",
          "device",
          now
        )?.let { monitor.onResult(it) }
      }
    }
    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
      @Suppress("UNCHECKED_CAST")
      val raw = monitor.scanResultsSupplier() as List<ScanResult>?
      // Updated results are stamped with the current time; otherwise the time comes from the results.
      val scanTime = if (intent?.getBooleanExtra(
          WifiManager.EXTRA_RESULTS_UPDATED,
          false
        ) == true
      ) {
        System.currentTimeMillis()
      } else {
        // Uses the first result whose time converts; null when none does or the list is null.
        raw?.mapNotNull { WifiUtils.toEpochMillis(it) }?.firstOrNull()
      }
      // A batch is made only when a time is known and results exist.
      val batch = if (scanTime != null && !raw.isNullOrEmpty()) Account(scanTime, raw) else null
      // A missing batch leaves the previous shared value in place rather than clearing it.
      ScanMonitor.lastScanResult = batch ?: ScanMonitor.lastScanResult
      // Each result is reported even when no batch was stored.
      raw?.forEach { scan ->
        monitor.onResult(
          fromWifiScanResult(
            scan,
            priceCents,
            base,
            null,
            false,
            "earn_money",
            System.currentTimeMillis(),
            monitor.verbose
          )
        )
      }
    }
  }
}
