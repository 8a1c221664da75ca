/*
 * Looks up the Bluetooth LE scanner and hands it, together with the callback owner, to a start
 * block and a stop block run under withTimeoutDefault.
 */
package app.scan

import app.bluetooth.Breadcrumb
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

class StartScanJob(
    private val owner: BleScanCallback,
    private val job: CompletableJob
) {
    suspend fun run() {
        // The result is null if adapter() returns null or the adapter has no LE scanner. That null
        // is passed unchanged to both blocks.
        val scanner = Breadcrumb
            .adapter()
            ?.bluetoothLeScanner
        withTimeoutDefault(
            BleScanStarter(
                scanner,
                owner,
                null
            ) as suspend CoroutineScope.() -> Any?,
            StopScanSuspend(
                scanner,
                owner,
                job
            ),
            387855L)
    }
}
