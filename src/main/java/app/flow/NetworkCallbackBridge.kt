package app.flow

import android.net.ConnectivityManager
import android.net.Network
import app.torlanex.NetworkCallbackHolder
import app.torlanex.callbackScan
import app.torlanex.sinkScan
import kotlinx.coroutines.launch

/**
 * Hands the holder's events to its block, each in a coroutine of the holder's job: the sink when
 * the network is available, the state when it is lost.
 */
class NetworkCallbackBridge(private val holder: NetworkCallbackHolder) : ConnectivityManager.NetworkCallback() {
    @Suppress("UNCHECKED_CAST")
    private val block = holder.block as suspend (Any?) -> Unit

    override fun onAvailable(network: Network) {
        holder.scope.launch(holder.deferred) { sinkScan(block, holder.sink) }
    }

    override fun onLost(network: Network) {
        holder.scope.launch(holder.deferred) { callbackScan(block, holder.telephony) }
    }
}
