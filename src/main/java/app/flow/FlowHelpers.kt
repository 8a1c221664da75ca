package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The flows of a [Data] source. */
object FlowHelpers {
    /** The values that [data] fetches on its events, relayed. */
    @JvmStatic
    fun fetchCached(data: Data): Flow<Any?> = data.asFlow(ListenerFlowReference(data))

    /** The values that [data] fetches each time its last one has expired, relayed. */
    @JvmStatic
    fun fetchNow(data: Data): Flow<Any?> = data.asFlow(TimeLoopFlowReference(data))

    /** [refresh]'s values: one at once, then again each time [expiry] has passed; nulls are skipped. */
    @JvmStatic
    fun expiringFlow(expiry: Long, refresh: suspend () -> Any?): Flow<Any?> = flow { pollingRelay(refresh, expiry) }

    /** The flow that [producer] makes, through a buffered relay. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun asFlow(producer: () -> Any?): Flow<Any?> = flow { flowRelay { producer.invoke() as Flow<Any?> } }
}
