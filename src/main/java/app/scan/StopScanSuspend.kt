package app.scan

import android.bluetooth.le.BluetoothLeScanner
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Ends a BLE scan session, as ReceiverUnregistrar ends a broadcast one: the session's job is
 * cancelled in the background and the scan is stopped. It returns whether a scan was stopped.
 */
class StopScanSuspend(
    private val scanner: BluetoothLeScanner?,
    private val callback: BleScanCallback,
    private val job: CompletableJob,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        scope.launch { ScanWaiter(job)() }
        // An adapter turned off meanwhile refuses the stop, which then counts as not stopped.
        val stopping = scanner ?: return false
        return runCatching { stopping.stopScan(callback) }.isSuccess
    }
}
