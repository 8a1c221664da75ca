/*
 * Watches the system default network and tells listeners when connectivity settles into a new
 * state. Raw available and lost events pass through a debouncing flow into a second flow, whose
 * collector notifies each listener. Both collectors start at construction, so events flow only
 * between startMonitoring and stopMonitoring.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

internal class NetworkMonitor(
    private val context: Context,
    defaultDispatcher: CoroutineDispatcher
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val listeners = CopyOnWriteArrayList<ConnectivityListener>()
    /**
     * There is no replay and only one buffer slot. tryEmit drops the value when the slot is full,
     * and a value sent while no collector is subscribed is lost.
     */
    private val monitorChannel = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val eventChannel = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    private val scope = CoroutineScope(defaultDispatcher)

    init {
        scope.launch(context = defaultDispatcher) {
            // collectLatest cancels the pending delay when a newer value arrives, so true at 0 ms,
            // false at 200 ms and true at 300 ms yield one true at 800 ms.
            eventChannel.collectLatest {
                // forward a state only once it has held for 500 ms
                delay(100 * 5)
                monitorChannel.emit(it)
            }
        }

        scope.launch(context = defaultDispatcher) {
            monitorChannel.asSharedFlow().collect { isConnected: Boolean ->
                notifyListeners(isConnected)
            }
        }
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(context: Context, isConnected: Boolean)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: android.net.Network) {
            // tryEmit is used because the callback is not a suspending function; when it fails,
            // the event is dropped.
            eventChannel.tryEmit(true)
        }

        override fun onLost(network: android.net.Network) {
            eventChannel.tryEmit(false)
        }
    }

    companion object {
        private const val LOG_TAG = "CNMNTR"

        @JvmStatic
        fun isConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            // Counts only Wi-Fi, cellular or Ethernet transports as connected; no active network
            // or no capabilities gives false.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
    }

    fun startMonitoring() {
        logDebug(LOG_TAG, "startMonitoring called")
        // stopMonitoring must only follow a matching start, since unregistering a callback that is
        // not registered throws.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun stopMonitoring() {
        logDebug(LOG_TAG, "stopMonitoring called")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun addListener(listener: ConnectivityListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConnectivityListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(isConnected: Boolean) {
        logDebug(LOG_TAG, "notifyListeners isConnected is $isConnected")
        // The copy-on-write list iterates over a snapshot, so listeners added or removed during
        // notification take effect from the next state.
        for (listener in listeners) {
            listener.onConnectivityChanged(context, isConnected)
        }
    }
}
