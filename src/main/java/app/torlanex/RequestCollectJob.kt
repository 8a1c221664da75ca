package app.torlanex

import android.net.NetworkRequest
import app.cells.ResultSink
import app.netinfo.NetworkInfoSource
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds a callback for [request] whose work runs in a new [Job], then hands
 * its registration and unregistration to [withTimeoutDefault].
 */
suspend fun <T> CoroutineScope.requestCollectJob(
    request: NetworkRequest,
    app: NetworkStatusChecker,
    sink: ResultSink,
    infoSource: NetworkInfoSource,
    block: suspend (T) -> Unit
): Nothing {
    // This single job goes to both the callback and the unregistration, so the work the callback
    // starts and its teardown share one job.
    val job = Job()
    val callback = NetworkCallbackHolder(this, job, block as (Any?, Any?) -> Any?, sink, infoSource)
    withTimeoutDefault(
        NetworkCallbackRegistration(app, request, callback, null) as suspend CoroutineScope.() -> Any?,
        NetworkCallbackUnregistration(app, callback, job, null) as suspend CoroutineScope.() -> Any?,
        18911L
    )
}
