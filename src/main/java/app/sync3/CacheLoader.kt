/*
 * Keeps a cached time record and decides when the supplied loader should run again. ensureLoaded
 * reads a stored record through the retrier; if none comes back, replaceEntry stores a new one and
 * adopts it only when the store succeeds. fetchWithLock holds the mutex and asks isFresh whether
 * the record is due. When it is, fetchWithLock stamps the record clean and current, then runs the
 * loader and the record write in an order set by deferLoad.
 */
package app.sync3

import app.availability.ReadyState
import app.clock.Timing
import app.config.ConfigBoundSource
import app.display.FailureResult
import app.display.SuccessResult
import app.flow3.Dispatcher
import app.outcomes.valueOrNull
import app.records.TimeRecord
import app.resume.DelayedResume
import app.resume.SuspendedResume
import app.retry.Retrier
import kotlinx.coroutines.sync.Mutex

data class CacheLoader(
    val minIntervalMillis: Long,
    val maxAgeMillis: Long,
    val persistWrites: Boolean,
    val deferLoad: Boolean,
    val storage: Dispatcher,
    val loader: suspend () -> Unit,
) {
    /**
     * Serializes fetchWithLock so only one check-and-load runs at a time.
     */
    val mutex: Mutex = Mutex()

    @Volatile
    var entry: TimeRecord? = null

    /**
     * Once true, isFresh uses the in-memory entry instead of reading storage again.
     */
    @Volatile
    var loaded: Boolean = false

    suspend fun ensureLoaded(): CacheLoader {
        val source = DelayedResume(TimeRecord.KEY, minIntervalMillis)
        when (val outcome = Retrier.retry(source, block = PulseDispatcher(this)::invoke)) {
            is SuccessResult -> {
                // A successful read may still yield no record, and then a new one is created and
                // stored.
                val stored = outcome.value as TimeRecord?
                if (stored == null) {
                    replaceEntry()
                } else {
                    entry = stored
                }
            }
            is FailureResult -> replaceEntry()
        }
        return this
    }

    suspend fun replaceEntry() {
        val fresh = TimeRecord(
            minIntervalMillis,
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            persistWrites,
        )
        val resume = SuspendedResume(fresh, ReadyState)
        if (Retrier.retry(resume) { storage.dispatch(it) } is SuccessResult) {
            entry = fresh
        }
    }

    // A record is due when it is flagged dirty or older than maxAgeMillis.
    suspend fun isFresh(): Boolean {
        // Before the first load, the record is read from storage and cached, and a missing record
        // counts as not due.
        val current = if (loaded) entry!! else {
            val result = Retrier.retry(DelayedResume(TimeRecord.KEY, minIntervalMillis), block = SaveStateStep(this)::invoke)
            result.valueOrNull<TimeRecord>()?.also { entry = it } ?: return false
        }
        return current.dirty || Timing.elapsedMillis(current.time, 0L, 1) >= maxAgeMillis
    }

    suspend fun fetchWithLock() {
        mutex.lock()
        try {
            if (!isFresh()) return
            loaded = true
            // isFresh returns true only after reading or setting entry, so these dereferences rely
            // on it.
            entry!!.dirty = false
            entry!!.time = System.currentTimeMillis()
            val write = ConfigBoundSource(entry!!)
            // When deferLoad is true the loader runs before the record is written; otherwise the
            // write comes first.
            if (deferLoad) {
                loader()
                Retrier.retry(write, block = ItemSyncCoroutine(this)::invoke)
            } else {
                Retrier.retry(write, block = ItemUpdateCoroutine(this)::invoke)
                loader()
            }
        } finally {
            // Runs on early return and on exceptions, so the lock is released on every path.
            mutex.unlock()
        }
    }

    // Keeps the identity-based toString instead of the generated one.
    override fun toString(): String = super.toString()
}
