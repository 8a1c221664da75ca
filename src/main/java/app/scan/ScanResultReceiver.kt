/*
 * Broadcast receiver that turns each intent matching the session action into a launched coroutine.
 * That coroutine runs the handler and pushes non-empty results into the shared session channel, so
 * onReceive itself returns without waiting.
 */
package app.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ScanResultReceiver(
    private val action: String,
    private val scope: ScanController,
    private val coroutineScope: CoroutineScope,
    private val job: CompletableJob,
    private val handler: suspend (Intent, Long) -> List<Any?>,
    private val sink: Channel<List<Any?>>
): BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // Null arguments and intents with any other action are ignored.
        if (context == null || intent == null || intent.action != action) return
        // The interval is read once per intent, before launching, so each dispatch keeps the value
        // current at its arrival.
        val intervalMillis = scope.scanIntervalProvider()
        coroutineScope.launch(
            job + scope.scope
        ) {
            DispatchIntentJob(
                handler,
                intent,
                intervalMillis,
                sink
            ).run()
        }
    }
}
