/*
 * Callable that passes an event record and a timeout to the owner's flushAfter.
 */
package app.base

import app.session.EventRecord

internal class ProbeResultCollector(private val owner: SyncManager) {
    suspend operator fun invoke(sample: EventRecord, timeout: Long) {
        return owner.flushAfter(sample, timeout)
    }
}
