package app.torlanex

import android.net.wifi.ScanResult
import kotlinx.coroutines.flow.FlowCollector

/** SignalFlow's collector: keeps only the Wi-Fi signals (lists of ScanResult) of the upstream. */
class WifiFilterCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is List<*> && value.all { it is ScanResult }) downstream.emit(value)
    }
}
