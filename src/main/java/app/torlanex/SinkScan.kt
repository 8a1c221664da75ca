/*
 * Runs the given suspend block once with the supplied result sink.
 */
package app.torlanex

import app.events.ResultSink

internal suspend fun sinkScan(
	block: suspend (ResultSink) -> Unit,
	sink: ResultSink
) {
	block(sink)
}
