package app.sync3

import app.core.MeasurementSummary
import kotlinx.coroutines.CoroutineScope

/** After a batch is uploaded, the newest summary among its items becomes the worker's sync state. */
class CellInfoContinuation(private val items: List<*>, private val owner: ReminderManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        items.filterIsInstance<MeasurementSummary>().maxByOrNull { it.startTime }?.let { owner.cachedState = it }
    }
}
