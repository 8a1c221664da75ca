package app.sampling

import app.clock.Timing
import app.codes.ListCode
import app.flow.FlowCollectorBase
import app.telephony.CellInfoUtils

class ThrottlingCollector(private val downstream: FlowCollectorBase<Any?>, private val throttle: PayloadBuilder) :
    FlowCollectorBase<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-List value throws ClassCastException here.
        val list = value as List<*>
        // Converts and forwards the list only once the minimum interval since the last emit has passed
        val models = if (list.isEmpty() || Timing.elapsedMillis(throttle.lastEmitTime.get()) <= throttle.minIntervalMillis) {
            null
        } else {
            CellInfoUtils.toCellInfoModels(list, ListCode).also {
                // The timer restarts only when conversion produced models, yet an empty result is
                // still sent downstream.
                if (it.isNotEmpty()) throttle.lastEmitTime.getAndSet(System.currentTimeMillis())
            }
        }
        if (models != null) downstream.emit(models)
    }
}
