package app.flow

import android.content.Context
import app.state.BoundedBuffer
import app.state.CircularBuffer
import app.state.FixedBuffer
import app.state.LinearBuffer

/**
 * The sync core's view of the device's connection: how the records saved or loaded now are to be
 * buffered (all in order on an unmetered network, the latest on a metered one, held while offline).
 */
class ContextFlow(context: Context) {
    private val connectivity = ConnectivityHelper(context).connectivityManager

    fun getConnectionStatus(): BoundedBuffer = when {
        connectivity?.activeNetwork == null -> FixedBuffer
        connectivity.isActiveNetworkMetered -> CircularBuffer
        else -> LinearBuffer
    }
}
