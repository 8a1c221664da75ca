/*
 * Builds a cell info listener on the scanner's main-handler dispatcher, then starts it and later
 * stops it within a bounded wait.
 */
package app.torlanex

import android.telephony.CellInfo
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun CellScanner.scanCoroutine(block: suspend (List<CellInfo>) -> Unit): Nothing {
	// One job shared by the listener factory and the stop step.
	val completable = Job()
	// The listener is created on mainHandler, which runs on LooperHolder's looper.
	val telephonyManagerProp = withContext(
		mainHandler.value,
		CellInfoListenerFactory(completable, block as Function2<Any?, Any?, Any?>, null) as suspend CoroutineScope.() -> CellInfoListener
	)
	// Passes the start step, the stop step and the 18911 ms wait that the scanner's other reads
	// also use.
	withTimeoutDefault(
		SignalStrengthListenerStart(this@scanCoroutine, telephonyManagerProp, null) as suspend CoroutineScope.() -> Any?,
		PhoneListenerStop(this@scanCoroutine, telephonyManagerProp, completable, null) as suspend CoroutineScope.() -> Any?,
		18911L
	)
}
