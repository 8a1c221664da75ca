package app.torlanex

import android.telephony.CellInfo
import app.sampling.SamplingFlow
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Wraps [app] in a [SamplingFlow] listener that launches it in a new [Job] for
 * every non-empty batch of cells, then hands the listener's registration and
 * unregistration to [withTimeoutDefault].
 */
suspend fun CoroutineScope.legacyScanBlock(
    app: suspend (List<CellInfo>) -> Unit,
    cm: JobRunner
): Nothing {
    val job = Job()
    val listener = SamplingFlow { cells ->
        val scannedCells = y_2.Z(cells ?: emptyList())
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
        TelephonyCallbackRegistration(cm, listener),
        TelephonyCallbackUnregistration(cm, listener, job),
        18911L
    )
}
