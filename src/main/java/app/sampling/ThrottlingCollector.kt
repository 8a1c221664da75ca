/*
 * Flow collector that converts lists of CellInfo into cell models and forwards them downstream.
 * The rate limit comes from the lastEmitTime and minIntervalMillis held in the shared
 * PayloadBuilder.
 */
package app.sampling

import app.clock.Timing
import app.codes.ListCode
import app.telephony.toCellInfoModels
import android.telephony.CellInfo
import kotlinx.coroutines.flow.FlowCollector as FlowCollectorBase

class ThrottlingCollector(private val downstream: FlowCollectorBase<Any?>, private val throttle: PayloadBuilder) :
    FlowCollectorBase<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a list throws ClassCastException here.
        val list = value as List<*>
        // Converts and forwards the list only once the minimum interval since the last emit has passed
        val models = if (list.isEmpty() || Timing.elapsedMillis(throttle.lastEmitTime.get(), 0L, 1) <= throttle.minIntervalMillis) {
            null
        } else {
            @Suppress("UNCHECKED_CAST") (list as List<CellInfo>).toCellInfoModels(ListCode).also {
                // The window restarts only when conversion produced models, so an empty result is
                // still forwarded but does not hold back the next list.
                if (it.isNotEmpty()) throttle.lastEmitTime.getAndSet(System.currentTimeMillis())
            }
        }
        // Empty input and throttled lists send nothing downstream.
        if (models != null) downstream.emit(models)
    }
}
