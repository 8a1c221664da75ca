/*
 * Passes each fallback record, with the timeout fixed at construction, to the repository's
 * hasPending and returns its result.
 */
package app.sync3

import app.fallback.FallbackRecord

class TimedTickCollector(
    private val repository: ActionHandler2,
    private val timeout: Long,
) {
    suspend operator fun invoke(tick: FallbackRecord) = repository.hasPending(tick, timeout)
}
