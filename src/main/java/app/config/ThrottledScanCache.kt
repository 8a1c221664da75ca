package app.config

import app.codes.Flags
import app.state.BaseStateHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Interval cache that keeps a monotonically increasing `lastSeen` timestamp per key.
 *
 * Callers provide the timestamp extractor.
 */
class ThrottledScanCache(
    val keySelector: (BaseStateHolder) -> String,
    val valueSelector: (BaseStateHolder) -> Long = ElementValueGetter,
) {
    val mapper: (BaseStateHolder?) -> Long? = LastSeenMapper(this)

    /**
     * Only recordLastSeen writes here, and it never lowers a stored value.
     */
    val lastSeen = mutableMapOf<String, Long>()
    val mutex = Mutex()

    /**
     * Checks whether the given measurement timestamp may pass the interval guard for `key`.
     *
     * @return null when no cached entry exists (caller must batch), true when allowed, false when throttled.
     */
    suspend
    /**
     * The gap is absolute, so early and late arrivals are judged alike: last 1000, arrival 1400,
     * min 500 gives false.
     */
    fun checkInterval(
        address: String,
        flags: Flags,
        name: String,
        arrivalTime: Long,
        minIntervalMs: Long,
    ): Boolean? =
        key(address, flags, name).let { key ->
            mutex.withLock { lastSeen[key] }?.let { last ->
                kotlin.math.abs(last - arrivalTime) >= minIntervalMs
            }

        }

    /**
     * Partitions items into immediate (allowed) and to-batch (no cached entry) collections.
     * Items that do not satisfy the interval are dropped entirely.
     */
    suspend
    fun partitionByInterval(
        items: List<BaseStateHolder>,
        minIntervalMs: Long,
    ): Pair<List<BaseStateHolder>, List<BaseStateHolder>> {
        val allowed = mutableListOf<BaseStateHolder>()
        val batched = mutableListOf<BaseStateHolder>()
        items.forEach { item ->
            val address = item.address()
            val flags = item.flags()
            val arrivalTime = valueSelector(item)
            // This only reads the cache; call recordLastSeen afterwards or nothing is ever
            // throttled.
            when (checkInterval(address, flags, keySelector(item), arrivalTime, minIntervalMs)) {
                null -> batched += item
                true -> allowed += item
                false -> Unit
            }

        }
        return allowed to batched
    }

    /**
     * Records the latest `lastSeen` timestamp for each key from a list of events.
     */
    suspend
    fun recordLastSeen(events: List<BaseStateHolder>) {
        // Returns at once, without taking the lock, when the list is empty.
        if (events.isEmpty()) return
        // Keys use keySelector here as in partitionByInterval, so entries match.
        events
            .groupBy { event -> key(event.address(), event.flags(), keySelector(event)) }
            .mapValues { (_, groups) -> groups.maxBy(valueSelector) }
            .map { it.key to mapper(it.value) }
            .toMap()
            .forEach { entry ->
                entry.value?.let { last ->
                    mutex.withLock {
                        val current = lastSeen[entry.key]
                        // A stored time of 2000 stays even if this batch's latest is 1500.
                        if (current == null || last > current) {
                            lastSeen[entry.key] = last
                        }
                    }

                }

            }

    }

    /**
     * Concatenates address, flags.bits and name in this order; both paths must build keys the
     * same way.
     */
    private fun key(address: String, flags: Flags, name: String): String =
        buildString {
            append(address)
            append(flags.bits)
            append(name)
        }
}
