package app.feed

import app.availability.FailedState
import app.core.SessionSettings
import app.display.FailureResult
import app.display.SuccessResult
import app.flow3.Dispatcher
import app.resume.DelayedResume
import app.resume.SuspendedResume
import app.retry.retry
import cache.CacheRecord

/**
 * Reads and writes the cached content record and the config record through [source].
 */
internal class ContentStore(private val source: Dispatcher) {

    /** Reads the cached content row, or null when the read does not succeed. */
    suspend fun fetchLatest(): CacheRecord? {
        // Any result other than SuccessResult yields null, and so does a success whose value is
        // null.
        val r = DelayedResume(CacheRecord.KIND, 6266L).retry { source.dispatch(it) }
        return (r as? SuccessResult)?.value as CacheRecord?
    }

    /** Reads the config row, or null when the read fails. */
    suspend fun fetchConfig(): SessionSettings? {
        val r = DelayedResume(SessionSettings.DESCRIPTOR, 2209L).retry { source.dispatch(it) }
        // Read failure and a null stored value both come back as null.
        return when (r) {
            is SuccessResult -> r.value as SessionSettings?
            is FailureResult -> null
        }
    }

    /** Upserts the config row. Returns true if the write succeeded. */
    suspend fun storeResult(config: SessionSettings): Boolean {
        val r = SuspendedResume(config, FailedState).retry { source.dispatch(it) }
        // The retry happens inside the call; false means the final attempt still failed.
        return when (r) { is SuccessResult -> true; is FailureResult -> false }
    }

    /** @return the [CacheRecord.expires] value of the cached content, or null when absent. */
    suspend fun fetchToken(): Long? = fetchLatest()?.expires

    /** @return true when the cached content exists and is marked fresh. */
    suspend fun isValid(): Boolean = fetchLatest()?.fresh ?: false

    /** Amends the freshness flag of the cached content in place. No-op when the row is absent or already holds [value]. */
    suspend fun setFlag(value: Boolean) {
        val current = fetchLatest() ?: return
        // Skips the write when the flag already matches, so an unchanged flag costs only the read.
        if (current.fresh == value) return
        // The write result is ignored, so on failure the stored flag keeps its old value with no
        // signal.
        SuspendedResume(current.copy(fresh = value), FailedState).retry { source.dispatch(it) }
    }
}
