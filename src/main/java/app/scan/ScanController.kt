package app.scan

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import app.bluetooth.BluetoothUtils
import app.config.BleScanner
import app.faq.Lazies
import app.faq.Snapshot
import app.init.catchAndLog
import app.permissions.PermissionUtils
import app.probe.Account
import app.store.HttpResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

class ScanController(
    val context: Context,
    val settings: Snapshot,
    val dispatcher: CoroutineDispatcher,
) {
    var scanIntervalProvider: () -> Long = ClockMillisProvider.instance

    private val store = BleScanner(Lazies())

    var bluetoothStarter: () -> Unit = {
        runCatching {
            // Discovery is requested only when an adapter exists and is enabled; failures are
            // logged, not thrown.
            if (BluetoothUtils.getAdapter()?.isEnabled == true) {
                BluetoothUtils.getAdapter()?.startDiscovery()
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
        }
    }


    var receiverRegistrar: suspend () -> List<ScanResult> = WifiScanResultsProvider(this)

    private val lock = Mutex()

    val ioLock = Mutex()

    suspend fun fetchScanRecord(): Account? {
        val name = settings.primaryWindow
        val flavor = settings.secondaryWindow

        // A cache hit returns at once; the scan provider is queried only on a miss.
        HttpResponse.cached?.lookup(name, flavor)?.let { return it }

        val records = receiverRegistrar()
        val entry = Account.selector.selectScanBatch(
            wifiMap = null,
            prefetchedWifiRecords = null,
            bleResults = records
        )

        // Null when no batch is selected or it has no entry for this key.
        return entry?.lookup(settings.primaryWindow, flavor)
    }

    fun createChannel(): Channel<List<ScanRecord>> {
        // BUFFERED lets senders get ahead of the collector by the default buffer size before they
        // suspend.
        return Channel(Channel.BUFFERED)
    }

}
