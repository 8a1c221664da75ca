package app.flow

import app.heartbeat.Heartbeat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

object FlowSources {
    /** The fetch's lists, fetched at once and again after each interval; null results are skipped. */
    @Suppress("UNCHECKED_CAST")
    fun sourceFlow(intervalMillis: Long, fetch: suspend () -> Any?): Flow<List<Heartbeat?>> =
        flow<Any?> { pollingRelay(fetch, intervalMillis) }.map { it as List<Heartbeat?> }
}
