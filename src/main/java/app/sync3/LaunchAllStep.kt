package app.sync3

import android.location.Location
import app.location2.saveBatchJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchAllStep(private val owner: ReminderManager) {
    /**
     * Each event gets its own coroutine, so one handler does not hold up the next.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        for (event in owner.timer.events) {
            scope.launch {
                @Suppress("UNCHECKED_CAST")
                saveBatchJob(owner.timer, event as List<Location>)
            }
        }
    }
}
