/*
 * Drains a flow of report batches into a channel through batchEmit, pausing collection until the
 * channel accepts each batch; errors from the flow or from sending are passed to catchErrors.
 */
package app.scan

import app.core.ReportEntry
import app.util.catchErrors
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun collectFlow(
    flow: Flow<List<ReportEntry>>,
    channel: Channel<List<ReportEntry>>
) {
    // Forward every non-empty batch to the channel
    flow
        .onEach { batch ->
            batchEmit(channel, batch)
        }
        .catchErrors()
        .collect()
}
