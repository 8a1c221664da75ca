/*
 * Sends a batch of report entries to the channel only when it holds at least one entry.
 */
package app.scan

import app.core.ReportEntry
import kotlinx.coroutines.channels.Channel

@Suppress("unused", "UNUSED_PARAMETER")
suspend fun batchEmit(channel: Channel<List<ReportEntry>>, entries: List<ReportEntry>) {
    if (entries.isNotEmpty()) {
        channel.send(entries)
    }
}
