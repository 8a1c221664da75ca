package app.torlanex

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.base.NetworkStatePermissionCheck
import app.base.WifiStatePermissionCheck
import app.events.CellEvent
import app.events.ResultSink
import app.flow.BaseStateCoroutine
import app.flow.ConnectivityHelper
import app.flow.NetworkLost
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Watches a network request through ConnectivityManager's callbacks.
 */
class NetworkStatusChecker(val androidContext: Context) {
    @JvmField
    val connectivityHelper = ConnectivityHelper(androidContext)

    /**
     * The network events handed on to the checker's readers, the last one kept for a reader that
     * comes later.
     */
    @JvmField
    val networkChannel = MutableSharedFlow<CellEvent>(replay = 1)

    /** Whether the app may read the Wi-Fi state; asked again on each call. */
    val isWifiAllowed: () -> Boolean = WifiStatePermissionCheck(androidContext)

    /** Whether the checker's network events are read (with the network state permission); asked again on each call. */
    @JvmField
    val useAllNetworks: () -> Boolean = NetworkStatePermissionCheck(androidContext)

    /** Requests a Wi-Fi network and calls [onAvailable] each time one is available, until cancelled. */
    suspend fun requestNetwork(onAvailable: () -> Unit): Nothing = requestNetwork(
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
        ResultSink(), NetworkLost
    ) { if (it is ResultSink) onAvailable() }

    /**
     * Hands [sink] to [block] each time a network of [request] is available and [callback] each
     * time one is lost, until cancelled; then the callback is unregistered.
     */
    suspend fun requestNetwork(
        request: NetworkRequest,
        sink: ResultSink,
        callback: BaseStateCoroutine,
        block: suspend (CellEvent) -> Unit
    ): Nothing = core(request, sink, callback, block)

    suspend fun core(
        request: NetworkRequest,
        sink: ResultSink,
        callback: BaseStateCoroutine,
        block: suspend (CellEvent) -> Unit
    ): Nothing = coroutineScope { requestCollectJob(request, this@NetworkStatusChecker, sink, callback, block) }
}
