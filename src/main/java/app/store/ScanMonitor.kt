package app.store

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import app.bluetooth.ScanWorker
import app.bluetooth.await
import app.core.ReportEntry
import app.probe.Account

/**
 * Monitors and processes real-time WiFi and Bluetooth scan results.
 *
 * This class manages the lifecycle of scan monitoring, including a BroadcastReceiver
 * to listen for system scan result broadcasts.
 *
 * @property context The Android [Context] for registering receivers and accessing services.
 * @property windowMillis The largest allowed distance between a broadcast's time and the baseline timestamp.
 * @property timestampSource A suspend function to provide a baseline timestamp for scan grouping.
 * @property onResult A callback triggered when a new [ReportEntry] is produced from a scan result.
 */
class ScanMonitor(
  val context: Context,
  val windowMillis: Long,
  val timestampSource: suspend () -> Long?,
  val onResult: (ReportEntry) -> Unit,
  val verbose: Boolean,
) {
  // Worker awaited when monitoring stops
  val channel: ScanWorker = createWorker()

  // Overridable timestamp source (default: device clock).
  var clock: () -> Long = ClockMillisProvider

  // Default supplier of Wi-Fi scan results
  var scanResultsSupplier: () -> Any? = ScanResultsProvider(this)

  /**
   * Logic for handling received system broadcasts related to network scans.
   * This receiver filters for Bluetooth discovery and Wi-Fi scan updates,
   * processing them only if they fall within a relevant time window.
   */
  var receiver: BroadcastReceiver = ActionReceiver(this)

  /**
   * Attempts to stop receiver activity by unregistering it.
   * Returns false when the receiver was not registered.
   */
  fun tryUnregisterReceiver(): Boolean {
    val ctx = context
    val target = receiver
    // The platform throws IllegalArgumentException when the receiver is not registered; both
    // caught exceptions mean false.
    return try {
      ctx.unregisterReceiver(target)
      true
    } catch (e: IllegalStateException) {
      false
    } catch (e: IllegalArgumentException) {
      false
    }
  }

  /**
   * Unregisters the receiver, then waits for the worker to finish.
   * Returns whether the receiver was unregistered.
   */
  suspend fun awaitReceiverStopped(): Boolean {
    // Unregistering first stops new broadcasts from arriving while the worker is awaited.
    val unregistered = tryUnregisterReceiver()
    // Suspends until the worker finishes; the unregister result is returned regardless.
    channel.await()
    return unregistered
  }

  init {
    // Actions handled by the receiver.
    val filter = IntentFilter().apply {
      // These two actions are the sources the scan handler distinguishes.
      addAction(BluetoothDevice.ACTION_FOUND)
      addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
    }
    ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
  }

  /**
   * These values are shared by every monitor; Volatile gives visibility across threads, but a read
   * followed by a write is not atomic.
   */
  companion object {
    /** Time of the last found event, in milliseconds. */
    @Volatile
    var lastFoundMillis: Long = 0L

    /** Latest Wi-Fi scan batch seen by any monitor. */
    @Volatile
    var lastScanResult: Account? = null
  }
}
