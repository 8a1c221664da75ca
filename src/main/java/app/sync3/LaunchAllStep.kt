package app.sync3

import android.location.Location
import android.os.Build
import app.core.MeasurementSummary
import app.events.BatchRequestEvent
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
                val batch = event as List<Location>
                saveBatchJob(owner.timer, batch)
                // The batch goes up to the record service, a location summary for each fix.
                SessionUploader(owner, BatchRequestEvent(batch.map { it.toSummary() }) {}).invoke()
            }
        }
    }
}

/** A fix as the record service keeps it: its time, position, provider and the measures it has. */
private fun Location.toSummary() = MeasurementSummary(
    time, time, time, latitude, longitude, provider ?: "",
    altitude.takeIf { hasAltitude() }, accuracy.takeIf { hasAccuracy() }, bearing.takeIf { hasBearing() },
    speed.takeIf { hasSpeed() }, verticalAccuracyMeters.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasVerticalAccuracy() }, !isFromMockProvider,
)
