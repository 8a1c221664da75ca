/*
 * Computes a deadline from the settings sink's timeout through Timing, then runs a PollTask with
 * that deadline and the Dispatcher.
 */
package app.sync3

import app.clock.Timing
import app.core.SessionSettings
import app.flow3.Dispatcher
import kotlinx.coroutines.coroutineScope

class TimeoutPollCoroutine(
    private val source: Dispatcher,
    private val settings: SessionSettings,
) {
    public suspend operator fun invoke() {
        val deadline = Timing.elapsedMillis(timeoutMillis = settings.sink.timeoutMillis)
        // coroutineScope returns only after PollTask and any children it launches have finished.
        coroutineScope(PollTask(deadline, source))
    }
}
