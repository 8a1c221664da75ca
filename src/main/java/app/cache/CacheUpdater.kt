/*
 * Collects report entries in a shared synchronized list, then, under a mutex, drains everything
 * queued so far and handles it in one pass. Entries in an allowed category that have a non-blank
 * label are checked against the cache and passed to onFetch. A positive fetch result is cached
 * with the entry's rank. All other entries go to onRemaining in a single call.
 */
package app.cache

import app.core.ReportEntry
import app.device.SynchronizedList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CacheUpdater(
    private val allowedKeys: List<String>,
    private val onRemaining: suspend (List<ReportEntry>) -> Unit,
    private val onFetch: suspend (ReportEntry) -> Long?
) {

    private val cache = LinkedHashMap<String, CacheEntry>()
    private val mutex = Mutex()
    private val pipeline = SynchronizedList<ReportEntry>(ArrayList())

    suspend fun updateCache(list: List<ReportEntry>): Int {

        // Entries are added before taking the lock, so a caller still waiting on the mutex may
        // find its entries already drained by the current holder, and then it returns 0.
        pipeline.addAll(list)

        return mutex.withLock {

            val snapshot = pipeline.drainAll()
            if (snapshot.isEmpty()) return 0

            val fetched = AtomicInteger()

            val allowed = snapshot.filter { it.category in allowedKeys }
            val remaining = snapshot.filterNot { it.category in allowedKeys }.toMutableList()

            for (entry in allowed) {

                val key = cacheKey(entry)
                // entries without a usable key are handed on with the rest
                if (key == null) {
                    remaining.add(entry)
                    continue
                }

                // null means the cached entry already has a smaller rank
                val merged = mergeWithCache(entry) ?: continue

                onFetch(merged)?.let {
                    if (it > 0) {
                        fetched.incrementAndGet()

                        cache[key] = CacheEntry(
                            value = it,
                            rank = entry.rank
                        )
                    }
                }
            }

            onRemaining(remaining)

            // The result is the number of positive fetches plus the number of entries passed to
            // onRemaining.
            fetched.addAndGet(remaining.size)
        }
    }

    private fun cacheKey(entry: ReportEntry): String? {
        val id = entry.label?.takeIf { it.isNotBlank() } ?: return null
        // The key joins label, category and maxDuration with no separator.
        return "$id${entry.category}${entry.maxDuration}"
    }

    private fun mergeWithCache(entry: ReportEntry): ReportEntry? {

        // An entry with no key, or with no cached entry, passes through unchanged.
        val key = cacheKey(entry) ?: return entry

        val existingEntry = cache[key] ?: return entry

        val oldRank = existingEntry.rank
        val newRank = entry.rank

        return when {

            oldRank == null || newRank == null ->
                entry

            // Ranks are compared by absolute value. For example, a cached rank of -5 and a new
            // rank of 3 gives 3 < 5, so the entry is copied with startTime set to the cached
            // value. An equal or larger rank returns null and the entry is skipped.
            kotlin.math.abs(newRank) < kotlin.math.abs(oldRank) ->
                entry.copy(startTime = existingEntry.value)

            else -> null
        }
    }
}
