/*
 * Callable that passes a trace span and a timeout to the owner's flushAfter.
 */
package app.base

import app.compat.TraceSpan

internal class ProbeSampleCollector(private val owner: SyncManager) {
    suspend operator fun invoke(sample: TraceSpan, timeout: Long) {
        return owner.flushAfter(sample, timeout)
    }
}
