package app.torlanex

import android.telephony.CellInfo
import kotlinx.coroutines.flow.FlowCollector

/** CellInfoFlowWrapper's collector: keeps only the cell lists (lists of CellInfo) of the upstream. */
class CellInfoCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is List<*> && value.all { it is CellInfo }) downstream.emit(value)
    }
}
