/*
 * Requests a network through NetworkStatusChecker and passes each CellEvent it receives to block
 * through eventCollector. The sink and the callback are passed on unchanged.
 */
package app.torlanex

import android.net.NetworkRequest
import app.events.CellEvent
import app.events.ResultSink
import app.flow.BaseStateCoroutine

suspend fun NetworkStatusChecker.networkScanCoroutine(
    networkRequest: NetworkRequest,
    resultSink: ResultSink,
    callback: BaseStateCoroutine,
    block: suspend (CellEvent) -> Unit
) {
    val collector: suspend (CellEvent) -> Unit = { event: CellEvent ->
        eventCollector(event, block)
    }
    requestNetwork(networkRequest, resultSink, callback, collector)
}
