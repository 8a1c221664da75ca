package app.flow

import kotlinx.coroutines.flow.Flow

/**
 * A source of data over time: what it fetches on each of its events ([toFlow]) and each time its
 * last value has expired ([expiringFlow], after [expiry]); [startTime] is its cache time.
 */
interface Data {
    val startTime: Long

    val expiry: Long

    suspend fun fetchCached(): Any?

    suspend fun fetchNow(): Any?

    fun toFlow(): Flow<Any?>

    fun expiringFlow(): Flow<Any?>

    fun asFlow(producer: () -> Any?): Flow<Any?>

    /** The values fetched on the source's events. */
    fun listenerFlow(): Any? = toFlow()

    /** The values fetched each time the last one has expired. */
    fun timeLoopFlow(): Any? = expiringFlow()
}
