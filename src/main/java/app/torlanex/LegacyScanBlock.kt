package app.torlanex

import android.telephony.CellInfo
import app.sampling.TelephonyCallbackImpl
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Wraps [app] in a [TelephonyCallbackImpl] listener that launches it in a new [Job] for
 * every non-empty batch of cells, then hands the listener's registration and
 * unregistration to [withTimeoutDefault].
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.legacyScanBlock(
    app: suspend (List<CellInfo>) -> Unit,
    cm: CellScanner
): Nothing {
    val job = Job()
    val listener = TelephonyCallbackImpl { cells ->
        val scannedCells = (cells ?: emptyList()).toList()
        if (scannedCells.isNotEmpty()) {
            // Passing job makes it the parent of each launch instead of the scope's own Job; empty
            // batches launch nothing.
            launch(job) {
                app(scannedCells)
            }
        }
    }
    // Teardown receives the same job the launches were parented to.
    withTimeoutDefault(
        TelephonyCallbackRegistration(cm, listener, null) as suspend CoroutineScope.() -> Any?,
        TelephonyCallbackUnregistration(cm, listener, job, null) as suspend CoroutineScope.() -> Any?,
        18911L
    )
}
