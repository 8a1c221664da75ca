package app.store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.launch

/**
 * Hands each broadcast, stamped with the monitor's clock, to the scan handler on the monitor's
 * worker.
 */
class ActionReceiver(private val monitor: ScanMonitor) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val receivedAt = monitor.clock()
        monitor.channel.launch {
            handleScanResult(monitor, receivedAt, action, context, intent)
        }
    }
}
