package app.store

import android.Manifest
import app.permissions.PermissionUtils
import app.scan.WifiUtils

class ScanResultsProvider(val monitor: ScanMonitor) : () -> Any? {
  /**
   * Returns the current Wi-Fi scan results, or null when location permission is missing
   * or the results cannot be read.
   */
  override fun invoke(): Any? {
    // Without fine location permission no scan is read at all.
    if (!PermissionUtils.hasPermission(monitor.context, Manifest.permission.ACCESS_FINE_LOCATION)) return null
    // Exceptions and a missing WifiManager both end as null, indistinguishable from no results.
    val scanResults = runCatching {
      WifiUtils.getWifiManager(monitor.context)?.scanResults
    }
    return scanResults.getOrNull()
  }
}
