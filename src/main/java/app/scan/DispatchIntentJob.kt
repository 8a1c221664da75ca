/*
 * Passes one intent and a millisecond value to the handler, then forwards the handler's result
 * list into a channel.
 */
package app.scan

import android.content.Intent
import kotlinx.coroutines.channels.Channel

class DispatchIntentJob(
    private val handler: suspend (Intent, Long) -> List<Any?>,
    private val intent: Intent,
    private val delayMillis: Long,
    private val sink: Channel<List<Any?>>
) {
    suspend fun run() {
        val records = handler(intent, delayMillis)
        // Empty lists are dropped, so the channel only ever carries batches holding at least one
        // element.
        if (records.isNotEmpty()) {
            sink.send(records)
        }
    }
}
