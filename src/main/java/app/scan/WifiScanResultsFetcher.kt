package app.scan

import android.Manifest
import android.net.wifi.WifiManager
import app.bluetooth.fromWifiScanResult
import app.config.BleScanner
import app.core.ReportEntry
import app.init.CrashHandler
import app.permissions.PermissionUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll

class WifiScanResultsFetcher(
    private val controller: ScanController,
    private val store: BleScanner,
    private val windowMillis: Long,
) {
    suspend operator fun invoke(
        flow: FlowCollector<List<ReportEntry>>
    ) {
        // Cached results are mapped and emitted once; with none cached, a new scan runs only if
        // CHANGE_WIFI_STATE is granted, otherwise nothing is emitted.
        val account = controller.fetchScanRecord()
        if (account != null) {
            val results = account.results
            val timestamp = account.timestamp

            // A mapping failure is reported instead of thrown and leaves an empty list.
            val mresult = runCatching {
                results.map { result ->
                    fromWifiScanResult(
                        result,
                        controller.scanIntervalProvider(),
                        controller.settings.primaryWindow,
                        timestamp,
                        true,
                        "earn_" + "money",
                        System.currentTimeMillis(),
                        controller.settings.extendedMode,
                    )
                }
            }
            mresult.exceptionOrNull()?.let { CrashHandler.reportCaught(it) }
            mresult.getOrNull().orEmpty().let {
                // An empty batch is skipped, so collectors never receive an empty list.
                if (it.isEmpty()) return@let
                flow.emit(it)
            }
        } else if (PermissionUtils.hasPermission(
                controller.context,
                Manifest.permission.CHANGE_WIFI_STATE,
            )
        ) {
            // No cached results: trigger a scan and map every results broadcast.
            val f = flow {
                ScanFlowJob(
                    controller,
                    this,
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
                    { intent, active ->
                        controller.receiverRegistrar().map { result ->
                            fromWifiScanResult(
                                result,
                                active,
                                controller.settings.primaryWindow,
                                windowMillis,
                                true,
                                "earn_" + "money",
                                System.currentTimeMillis(),
                                controller.settings.extendedMode,
                            )
                        }
                    },
                    controller.wifiStarter,
                    { receiver -> }
                ).run()
            }
            // Suspends until the callback flow completes, forwarding every list it produces.
            flow.emitAll(f as Flow<List<ReportEntry>>)
        }
    }
}
