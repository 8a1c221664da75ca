package app.torlanex

import android.Manifest
import android.annotation.SuppressLint
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import app.coroutines.awaitWithTimeout
import app.permissions.PermissionUtils
import app.store.ThreadFactories
import app.chucker.transform.TelephonyProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ExecutorService

/**
 * Reads cell info through TelephonyProvider, but only while isScanAllowed returns true.
 */
class CellScanner(
    val telephonyContext: TelephonyProvider,
    val isScanAllowed: () -> Boolean
) {
    /**
     * Created on first access, so constructing a scanner touches no looper.
     */
    val mainHandler: Lazy<HandlerDispatcher> = lazy(MainHandlerFactory)

    /**
     * Two threads receive the requestCellInfoUpdate callbacks.
     */
    val executor: ExecutorService = ThreadFactories.newFixedThreadPoolDefaults(2)

    // Strategy switches for the scan
    var useCellInfoUpdate: () -> Boolean = CellInfoUpdateEnabled
    /**
     * These are vars, so the scan strategy can be swapped per instance.
     */
    var isAtLeastApi31: () -> Boolean = Api31Check

    /** One-shot cell info scan */
    @SuppressLint("MissingPermission")
    suspend fun fetchCellInfo(): List<CellInfo> {
        // When a scan is not allowed, it returns before any permission check or telephony call.
        if (!isScanAllowed()) return emptyList()

        var result: List<CellInfo>? = null
        val completable: CompletableDeferred<List<CellInfo>?> = CompletableDeferred()

        // Async path: only CellInfoCallbackAdapter completes the deferred.
        if (useCellInfoUpdate()) {
            // Without ACCESS_FINE_LOCATION, or with a null manager, nothing is requested here.
            if (PermissionUtils.hasPermission(telephonyContext.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                telephonyContext.telephony?.requestCellInfoUpdate(
                    executor,
                    CellInfoCallbackAdapter(completable)
                )
            }
        } else {
            // Sync path: a missing permission or a null manager gives an empty list.
            result = when {
                !PermissionUtils.hasPermission(telephonyContext.context, Manifest.permission.ACCESS_FINE_LOCATION) -> emptyList()
                else -> telephonyContext.telephony?.allCellInfo?.toList() ?: emptyList()
            }
            // Complete immediately on the synchronous path
            completable.complete(result)
        }

        // A null result still comes back to callers as an empty list.
        @Suppress("UNCHECKED_CAST")
        return completable.awaitWithTimeout(18911L) as List<CellInfo>? ?: emptyList()
    }

    /** Fallback below Android 12 */
    suspend fun runLegacyScan(block: suspend (List<CellInfo>) -> Unit) {
        coroutineScope { scanCoroutine(block) }
    }

    /** Android 12+ path */
    suspend fun runApi31Scan(block: suspend (List<CellInfo>) -> Unit) {
        coroutineScope { legacyScanBlock(block, this@CellScanner) }
    }

    /** The phone's service state as its telephony first reports it; null without telephony or within the scan's wait. */
    suspend fun readServiceState(): ServiceState? = readState(PhoneStateListener.LISTEN_SERVICE_STATE) as ServiceState?

    /** The first state that the phone reports for [event] within [timeoutMillis]; listening stops then. */
    private suspend fun readState(event: Int, timeoutMillis: Long = 18911L): Any? =
        withTimeoutOrNull(timeoutMillis) { phoneStates(this@CellScanner, event).firstOrNull { it.first == event }?.second }

    companion object {
        /**
         * The phone's data connection state (TelephonyManager.DATA_*) as its telephony first reports it,
         * within [timeoutMillis] (the scan's wait when null); null without telephony or report.
         */
        @JvmStatic
        suspend fun readConnectionState(scanner: CellScanner, timeoutMillis: Long? = null): Int? =
            scanner.readState(PhoneStateListener.LISTEN_DATA_CONNECTION_STATE, timeoutMillis ?: 18911L) as Int?
    }
}
