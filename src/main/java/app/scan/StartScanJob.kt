package app.scan

import app.bluetooth.BluetoothAdapterProvider
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CompletableJob

class StartScanJob(
    private val owner: BleScanCallback,
    private val job: CompletableJob
) {
    suspend fun run() {
        // Null when no adapter is available; that null scanner still reaches both starter and
        // stopper.
        val scanner = BluetoothAdapterProvider
            .adapter()
            ?.bluetoothLeScanner
        withTimeoutDefault(
            BleScanStarter(
                scanner,
                owner
            ),
            StopScanSuspend(
                scanner,
                owner,
                job
            ),
            387855L)
    }
}
