/*
 * Delegates to the handler's pending check, passing the entry and the delay fixed at construction.
 */
package app.sync3

import app.startup2.CacheEntry

class DelayedLambda(
    private val owner: ActionHandler2,
    private val delayMillis: Long
) : suspend (CacheEntry) -> Snapshot {
    override suspend fun invoke(value: CacheEntry): Snapshot = owner.hasPending(value, delayMillis)
}
