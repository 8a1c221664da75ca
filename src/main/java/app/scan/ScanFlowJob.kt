/*
 * Starts one scan session for a broadcast action inside its own coroutine scope. Because of
 * coroutineScope, run() suspends until every coroutine the session launches has finished.
 */
package app.scan

import android.content.Intent
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ScanFlowJob(
    private val scope: ScanController,
    private val flowValue:  FlowCollector<List<Any?>>,
    private val action: String,
    private val handler: suspend (Intent, Long) -> List<Any?>,
    private val timeoutProvider: () -> Unit,
    private val onResult: (Any?) -> Unit
) {
    suspend fun run() {
        // A fresh Job is made on each run and is handed only to this session's receiver and
        // timeout job.
        val job = Job()
        val value = ScanSessionJob(
            scope,
            flowValue,
            action,
            job,
            handler,
            timeoutProvider,
            onResult
        )
        coroutineScope {
            value.run(this)
        }
    }
}
