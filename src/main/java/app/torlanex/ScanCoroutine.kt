package app.torlanex

import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun CellScanner.scanCoroutine(block: suspend CoroutineScope.() -> Unit): Nothing {
	// The same Job goes to the listener factory and to the stop action, which ties them together.
	val completable = Job()
	// The listeners are created on the main handler's thread.
	val telephonyManagerProp = withContext(mainHandler.value, CellInfoListenerFactory(completable, block))
	// Uses the same 18911 limit as fetchCellInfo.
	SignalStrengthListenerStart(this@scanCoroutine, telephonyManagerProp).withTimeoutDefault(PhoneListenerStop(this@scanCoroutine, telephonyManagerProp, completable), 18911L)
}
