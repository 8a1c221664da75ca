package app.torlanex

import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** The kind under which a data connection's network type is written, beside the listener's events. */
private const val NETWORK_TYPE = -1

/** The events of all the states written here. */
@Suppress("DEPRECATION")
private const val ALL_STATES = PhoneStateListener.LISTEN_CELL_INFO or PhoneStateListener.LISTEN_CELL_LOCATION or
    PhoneStateListener.LISTEN_SERVICE_STATE or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE or
    PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED or PhoneStateListener.LISTEN_SIGNAL_STRENGTHS

/**
 * The phone states of [events] as the scanner's telephony reports them to a PhoneStateListener on the
 * scanner's executor, each with its kind (the listener's event, or NETWORK_TYPE); none without
 * telephony. Listening stops when the collection ends.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
internal fun phoneStates(scanner: CellScanner, events: Int): Flow<Pair<Int, Any>> = callbackFlow {
    val telephony = scanner.telephonyContext.telephony ?: run { close(); return@callbackFlow }
    val listener = object : PhoneStateListener(scanner.executor) {
        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
            trySend(LISTEN_CELL_INFO to (cellInfo ?: emptyList<CellInfo>()))
        }

        override fun onCellLocationChanged(location: CellLocation?) {
            if (location != null) trySend(LISTEN_CELL_LOCATION to location)
        }

        override fun onServiceStateChanged(serviceState: ServiceState?) {
            if (serviceState != null) trySend(LISTEN_SERVICE_STATE to serviceState)
        }

        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            trySend(LISTEN_DATA_CONNECTION_STATE to state)
            trySend(NETWORK_TYPE to networkType)
        }

        override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
            trySend(LISTEN_DISPLAY_INFO_CHANGED to displayInfo)
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            if (signalStrength != null) trySend(LISTEN_SIGNAL_STRENGTHS to signalStrength)
        }
    }
    telephony.listen(listener, events)
    awaitClose { telephony.listen(listener, PhoneStateListener.LISTEN_NONE) }
}

/** Writes into [out] each state of [kind] that the phone reports for [event], until cancelled. */
@Suppress("UNCHECKED_CAST")
private suspend fun <T> write(scanner: CellScanner, event: Int, out: FlowCollector<T>, kind: Int = event) =
    out.emitAll(phoneStates(scanner, event).filter { it.first == kind }.map { it.second as T })

/** Writes every state that the phone reports into [out] as it comes, until cancelled. */
suspend fun listen(scanner: CellScanner, out: FlowCollector<Any>) = out.emitAll(phoneStates(scanner, ALL_STATES).map { it.second })

@Suppress("DEPRECATION")
suspend fun writeCellInfo(scanner: CellScanner, out: FlowCollector<List<CellInfo>>) =
    write(scanner, PhoneStateListener.LISTEN_CELL_INFO, out)

@Suppress("DEPRECATION")
suspend fun writeCellLocation(scanner: CellScanner, out: FlowCollector<CellLocation>) =
    write(scanner, PhoneStateListener.LISTEN_CELL_LOCATION, out)

@Suppress("DEPRECATION")
suspend fun writeServiceState(scanner: CellScanner, out: FlowCollector<ServiceState>) =
    write(scanner, PhoneStateListener.LISTEN_SERVICE_STATE, out)

/** The data connection's states (TelephonyManager.DATA_*). */
@Suppress("DEPRECATION")
suspend fun writeDataState(scanner: CellScanner, out: FlowCollector<Int>) =
    write(scanner, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE, out)

/** The data connection's network types (TelephonyManager.NETWORK_TYPE_*). */
@Suppress("DEPRECATION")
suspend fun writeNetworkState(scanner: CellScanner, out: FlowCollector<Int>) =
    write(scanner, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE, out, NETWORK_TYPE)

@Suppress("DEPRECATION")
suspend fun writeDisplayInfo(scanner: CellScanner, out: FlowCollector<TelephonyDisplayInfo>) =
    write(scanner, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED, out)

@Suppress("DEPRECATION")
suspend fun writeSignalStrength(scanner: CellScanner, out: FlowCollector<SignalStrength>) =
    write(scanner, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, out)
