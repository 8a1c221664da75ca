package app.scan

import android.content.Intent
import app.bluetooth.fromBroadcastIntent
import app.config.BleScanner
import app.core.ReportEntry
import kotlinx.coroutines.sync.withLock

class DeviceInfoMapper(
    private val controller: ScanController,
    private val store: BleScanner,
    private val windowMillis: Long,
) {
    suspend operator fun invoke(intent: Intent, timestamp: Long): List<ReportEntry> {
        // Mapping runs under the controller's ioLock, so it is serialized with other holders; the
        // Mutex is not reentrant, so callers must not already hold it.
        return controller.ioLock.withLock {
            listOfNotNull(
                fromBroadcastIntent(
                    intent,
                    timestamp,
                    controller.settings.primaryWindow,
                    true,
                    windowMillis,
                    "earn",
                    "device",
                    System.currentTimeMillis(),
                )
            )
        }
    }
}
