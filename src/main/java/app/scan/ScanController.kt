package app.scan

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import app.bluetooth.Breadcrumb
import app.config.BleScanner
import app.faq.Lazies
import app.faq.Snapshot
import app.init.catchAndLog
import app.permissions.PermissionUtils
import app.probe.Account
import app.core.ReportEntry
import app.store.ScanMonitor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

class ScanController(
    @JvmField val context: Context,
    @JvmField val settings: Snapshot,
    val dispatcher: CoroutineDispatcher,
) {
    var scanIntervalProvider: () -> Long = ClockMillisProvider

    private val store = BleScanner(Lazies())

    var bluetoothStarter: () -> Unit = {
        runCatching {
            // Discovery is requested only when an adapter exists and is enabled; failures are
            // logged, not thrown.
            if (Breadcrumb.adapter()?.isEnabled == true) {
                Breadcrumb.adapter()?.startDiscovery()
            }
        }.catchAndLog()
    }

    var wifiStarter: () -> Unit = {
        runCatching {
            if (
                PermissionUtils.hasPermission(
                    context,
                    Manifest.permission.CHANGE_WIFI_STATE
                )
            ) {
                WifiUtils.getWifiManager(context)?.startScan()
            }
        }.catchAndLog()
    }


    var receiverRegistrar: suspend () -> List<ScanResult> =
        WifiScanResultsProvider(this, null) as suspend () -> List<ScanResult>

    private val lock = Mutex()

    val ioLock = Mutex()

    suspend fun fetchScanRecord(): Account? {
        val name = settings.primaryWindow
        val flavor = settings.secondaryWindow

        // A cache hit returns at once; the scan provider is queried only on a miss.
        ScanMonitor.lastScanResult?.lookup(name, flavor)?.let { return it }

        val records = receiverRegistrar()
        val entry = Account.selector.selectScanBatch(
            trigger = null,
            previousBroadcastTimestamp = null,
            triggerScanResults = records
        )

        // Null when no batch is selected or it has no entry for this key.
        return entry?.lookup(settings.primaryWindow, flavor)
    }

    fun <T> createChannel(): Channel<List<T>> {
        // BUFFERED lets senders get ahead of the collector by the default buffer size before they
        // suspend.
        return Channel(Channel.BUFFERED)
    }

    /** The scan session's lock, under which results are mapped one at a time. */
    val mutex: Mutex get() = lock

    val config: Snapshot get() = settings

    val clock: () -> Long get() = scanIntervalProvider

    /** The context that the session's coroutines run in. */
    val scope: CoroutineContext get() = dispatcher

    /**
     * Runs a BLE scan session that maps its results into channel, until the calling coroutine is
     * cancelled.
     */
    suspend fun startScan(scanner: BleScanner, timeoutMillis: Long, channel: Channel<List<ReportEntry>>) {
        coroutineScope {
            val done = Job()
            StartScanJob(BleScanCallback(this@ScanController, done, this, scanner, timeoutMillis, channel), done).run()
        }
    }

    companion object {
        @JvmStatic
        fun getScopeContext(controller: ScanController): CoroutineContext = controller.scope
    }
}
