package app.scan

import android.content.Intent
import app.bluetooth.ScanResultMapper
import app.config.BleScanner
import kotlinx.coroutines.sync.withLock

class DeviceInfoMapper(
    private val controller: ScanController,
    private val store: BleScanner,
    private val windowMillis: Long,
) {
    suspend operator fun invoke(intent: Intent, timestamp: Long): List<ScanRecord> {
        // Mapping runs under the controller's ioLock, so it is serialized with other holders; the
        // Mutex is not reentrant, so callers must not already hold it.
        return controller.ioLock.withLock {
            listOf(
                ScanResultMapper.fromBroadcastIntent(
                    intent = intent,
                    wifiDetail = timestamp,
                    preferName = controller.settings.primaryWindow,
                    isRouter = true,
                    serviceType = windowMillis,
                    storeMac = "earn",
                    lastKnownName = "device",
                    currentTime = System.currentTimeMillis(),
                )
            )
        }
    }
}
