package com.example.tapestri

import android.content.Context
import android.location.Location
import android.net.NetworkRequest
import android.telephony.CellInfo
import android.telephony.ServiceState
import android.telephony.SignalStrength
import app.base.CollectSourceCoroutine
import app.base.ProbeBatchJob
import app.base.ProbeHandler
import app.base.ProbeListCollector
import app.base.ProbeListRefresher
import app.base.ProbeRunner
import app.base.ProbeSourceProvider
import app.bootstrap.FirstState
import app.bootstrap.SecondState
import app.bootstrap.ThirdState
import app.cell.CachedNeighbors
import app.cell.CachedSource
import app.chucker.transform.TelephonyProvider
import app.codes.ListCode
import app.config.BleScanner
import app.config.TargetedSource
import app.core.ReportEntry
import app.core.PlaybackOptions
import app.events.CellEvent
import app.events.ResultSink
import app.faq.Lazies
import app.faq.Snapshot
import app.flow.NetworkLost
import app.location.LocationSettings
import app.location2.LocationFetchRunner
import app.location2.LocationRepository
import app.probe.ProbeController
import app.report.ErrorEvent
import app.sampling.PayloadBuilder
import app.sampling.ThrottlingCollector
import app.registry.HandlerRegistry
import app.scan.ScanController
import app.scan.ScanFlowsLambda
import app.scheduler2.SyncTask
import app.store.ScopeHolder
import app.sync3.ActionHandler2
import app.sync3.CollectStep3
import app.sync3.SyncManager
import app.telephony.toCellInfoModels
import app.torlanex.CellScanner
import app.torlanex.NetworkStatusChecker
import app.torlanex.forwardingCollectLambda
import app.torlanex.networkScanCoroutine
import app.torlanex.scanAwaiter
import app.torlanex.writeSignalStrength
import app.tracker.AdIdFetcher
import app.tracker.AdIdListener
import app.tracker.DeviceInfo2
import app.tracker.DeviceInfoBatch
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import sdk.SdkInitializer

/**
 * Starts the host's sampling as its sync core would. For the life of the process, the passive scan
 * monitor (through its ProbeController, whose events carry the found devices and Wi-Fi results),
 * the network-state callback, the cell listener and the cell source (on each network event, the
 * records that the sync core holds for the sharing sync) run, the cell listener with the signal
 * strength, its cells' models going to the records that the sync core holds for the sum_total sync;
 * each refresh of SyncManager reads the phone's service and data connection states and sets off a
 * probe run (a Wi-Fi network check under the sync core's dispatch lock), a probe batch under the same
 * lock (a read of the cells, whose models go to those records too, then location batches into the
 * LocationRepository), a scan of the BLE, Bluetooth and Wi-Fi devices around for a while under the
 * same lock, and the advertising id's lookup, after which the device facts are taken.
 */
object HostSensing : SyncTask {
    /** The monitor's window: a broadcast further than this from the refresh time is dropped. */
    private const val MONITOR_WINDOW_MILLIS = 30_000L

    /** How long a refresh waits for its location batch. */
    private const val LOCATION_TIMEOUT_MILLIS = 30_000L

    /** How long a refresh's read of the cells may take: a little over the cell scanner's own wait. */
    private const val CELL_READ_MILLIS = 20_000L

    private val monitorOptions = PlaybackOptions(
        muted = false, verbose = true, delay = 0L, repeat = false, interval = 0L,
        window = MONITOR_WINDOW_MILLIS, timeout = MONITOR_WINDOW_MILLIS, retries = 0, backoff = 0L,
        priority = 0, gain = 1f, seed = 0L, label = "monitor"
    )

    /** The least time between two cell lists that the cell listener turns into models. */
    private const val CELL_MODEL_INTERVAL_MILLIS = 60_000L

    /** How long a batch of records waits for the sync core's lock. */
    private const val RECORD_LOCK_MILLIS = 5_000L

    /** The cell source's cache time and expiry. */
    private const val CELL_CACHE_MILLIS = 60_000L

    /** How long a refresh's scan listens for devices. */
    private const val SCAN_WINDOW_MILLIS = 10_000L

    /**
     * A refresh scans BLE (FirstState), Bluetooth discovery (SecondState) and Wi-Fi (ThirdState); its
     * entries, and a Wi-Fi batch taken up to then, count as current for a minute.
     */
    private val scanSettings = Snapshot(listOf(FirstState.INSTANCE, SecondState.INSTANCE, ThirdState.INSTANCE), 0L, 60_000L, 60_000L, false)

    /** One fix a refresh, at balanced accuracy. */
    private val locationSettings = LocationSettings(
        Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L, 5_000L, 0L, 0f, null, null, 1
    )

    @JvmStatic
    lateinit var probeController: ProbeController
        private set

    @JvmStatic
    lateinit var locations: LocationRepository
        private set

    private lateinit var cellScanner: CellScanner

    private lateinit var networkChecker: NetworkStatusChecker

    /** Whether the last probe run ended within its wait: at once without the Wi-Fi state permission. */
    @Volatile
    @JvmStatic
    var probeCompleted: Boolean? = null
        private set

    /** Whether the last probe batch got a first value from each of its sources within its wait. */
    @Volatile
    @JvmStatic
    var batchCompleted: Boolean? = null
        private set

    /** The cells last read on a refresh or reported by the cell listener. */
    @Volatile
    @JvmStatic
    var cells: List<CellInfo> = emptyList()
        private set

    /** The models of the last cell list that the cell listener took, at most one a minute. */
    @Volatile
    @JvmStatic
    var cellModels: List<ErrorEvent> = emptyList()
        private set

    /** The signal strength that the phone last reported to the cell listener. */
    @Volatile
    @JvmStatic
    var signalStrength: SignalStrength? = null
        private set

    /** The service state and data connection state (TelephonyManager.DATA_*) read on the last refresh. */
    @Volatile
    @JvmStatic
    var serviceState: ServiceState? = null
        private set

    @Volatile
    @JvmStatic
    var connectionState: Int? = null
        private set

    /** What the cell source fetched on the last network event. */
    @Volatile
    @JvmStatic
    var neighbors: CachedNeighbors? = null
        private set

    /** The entries of the devices that the last refresh's scan found, in the order found. */
    @Volatile
    @JvmStatic
    var scanned: List<ReportEntry> = emptyList()
        private set

    /** The last network event: a ResultSink while a network is available, NetworkLost once lost. */
    @Volatile
    @JvmStatic
    var network: CellEvent? = null
        private set

    /** The advertising id of the last refresh; null where it could not be read. */
    @Volatile
    @JvmStatic
    var adId: String? = null
        private set

    /** The device and app facts taken on the last refresh. */
    @Volatile
    @JvmStatic
    var deviceFacts: DeviceInfoBatch? = null
        private set

    private lateinit var app: Context

    private var scope: CoroutineScope? = null

    @JvmStatic
    fun start(context: Context) {
        app = context.applicationContext
        scope?.cancel()
        val scope = ScopeHolder.createScope().also { scope = it }
        probeController = ProbeController(app, monitorOptions, false) { System.currentTimeMillis() }
        locations = LocationRepository(app)
        cellScanner = CellScanner(TelephonyProvider(app)) { true }
        networkChecker = NetworkStatusChecker(app)
        scope.launch {
            networkChecker.networkScanCoroutine(NetworkRequest.Builder().build(), ResultSink(), NetworkLost) {
                networkChecker.forwardingCollectLambda(it)
            }
        }
        scope.launch { networkChecker.networkChannel.collect { network = it } }
        // The cell source asks the sync core's feature syncs' store, as its sharing sync does.
        val fetch: suspend (Any?) -> Any? = { gate ->
            CollectStep3(SdkInitializer.components?.provider as? ActionHandler2 ?: throw IllegalStateException("no sync core yet"))
                .invoke(gate as TargetedSource)
        }
        @Suppress("UNCHECKED_CAST")
        val cellSource = CachedSource(CELL_CACHE_MILLIS, CELL_CACHE_MILLIS, networkChecker, fetch as Function2<Any?, Any?, Any?>)
        scope.launch { cellSource.toFlow().collect { @Suppress("UNCHECKED_CAST") run { neighbors = it as CachedNeighbors } } }
        // The cells each time the phone reports them: through a TelephonyCallback from API 31, a
        // PhoneStateListener before; and, at most once a minute, their models, handed as a batch to
        // the records that the sync core holds for its sum_total sync.
        val cellSampler = ThrottlingCollector({
            @Suppress("UNCHECKED_CAST") run { cellModels = it as List<ErrorEvent> }
            syncer()?.let { ProbeListCollector(it)(cellModels, RECORD_LOCK_MILLIS) }
        }, PayloadBuilder(CELL_MODEL_INTERVAL_MILLIS))
        scope.launch { cellScanner.scanAwaiter { cells = it; cellSampler.emit(it) } }
        scope.launch { writeSignalStrength(cellScanner) { signalStrength = it } }
        (SyncManager.registry as HandlerRegistry).tasks.register(this)
    }

    override fun run() {
        AdIdFetcher().apply {
            listener = AdIdListener { id ->
                adId = id
                deviceFacts = DeviceInfoBatch(listOf(DeviceInfo2(app).setTimestamp(System.currentTimeMillis())))
            }
        }.execute(app)
        scope?.launch {
            serviceState = cellScanner.readServiceState()
            connectionState = CellScanner.readConnectionState(cellScanner)
        }
        scope?.launch {
            // The probe's network request lasts only as long as its run.
            val probeScope = CoroutineScope(coroutineContext + Job(coroutineContext[Job]))
            probeCompleted = runCatching { ProbeRunner(SyncManager, networkChecker).run(probeScope) }.isSuccess
            probeScope.cancel()
            batchCompleted = runCatching {
                ProbeBatchJob(SyncManager, CompletableDeferred(), RefreshSources, RefreshSourceHandler).run(this)
            }.isSuccess
            // Under the same lock, so that no two refreshes' scans overlap.
            SyncManager.dispatchLock.withLock { scan() }
        }
    }

    /** A refresh's probe sources: a read of the cells, then the location batches. */
    private object RefreshSources : ProbeSourceProvider {
        override fun load(): Flow<List<CellInfo>> = flow { emit(cellScanner.fetchCellInfo()) }

        override fun label(): Long = CELL_READ_MILLIS

        override fun fetch(): Flow<List<Location>> = flow {
            LocationFetchRunner(this, locationSettings, locations.dispatcher, locations, LOCATION_TIMEOUT_MILLIS) { true }
        }

        override fun fetchLabel(): Long = LOCATION_TIMEOUT_MILLIS
    }

    /** The sync core's store of the records for its feature syncs, once its start has made it. */
    private fun syncer() = (SdkInitializer.components?.provider as? ActionHandler2)?.syncer

    /**
     * Collects a source for at most its time; the cells it reads are kept and their models handed to
     * the sync core as the refresh's batch, the fixes are saved as they come.
     */
    private object RefreshSourceHandler : ProbeHandler {
        override suspend fun run(source: Any?, done: CompletableDeferred<Unit>, timeout: Long) {
            withTimeoutOrNull(timeout) {
                @Suppress("UNCHECKED_CAST")
                CollectSourceCoroutine(source as Flow<Any?>, done, { value, time ->
                    if (value is List<*> && value.all { it is CellInfo }) {
                        cells = value as List<CellInfo>
                        syncer()?.let { ProbeListRefresher(it)(cells.toCellInfoModels(ListCode), time) }
                    }
                }, timeout)
            }
        }
    }

    /** Runs the three scan sources for the scan window into one channel, collecting its entries. */
    private suspend fun scan() = coroutineScope {
        val controller = ScanController(app, scanSettings, Dispatchers.Default)
        val results = controller.createChannel<ReportEntry>()
        scanned = emptyList()
        launch { for (batch in results) scanned = scanned + batch }
        withTimeoutOrNull(SCAN_WINDOW_MILLIS) {
            coroutineScope {
                @Suppress("UNCHECKED_CAST")
                (ScanFlowsLambda(controller, BleScanner(Lazies()), SCAN_WINDOW_MILLIS, results, null)
                    as suspend CoroutineScope.() -> Unit)(this)
            }
        }
        results.close()
    }
}
