/*
 * Passes each session record, with the timeout fixed at construction, to the repository's
 * hasPending and returns what it yields.
 */
package app.sync3

import app.telemetry.model.SessionRecord

class BeaconCollector(
    private val repository: ActionHandler2,
    private val timeout: Long,
) {
    suspend operator fun invoke(beacon: SessionRecord) = repository.hasPending(beacon, timeout)
}
