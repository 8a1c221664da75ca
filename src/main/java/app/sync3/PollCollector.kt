/*
 * Passes each event record, with the constructor-supplied timeout, to the repository's hasPending
 * and returns its answer.
 */
package app.sync3

import app.session.EventRecord

class PollCollector(
    private val repository: ActionHandler2,
    private val timeout: Long,
) {
    suspend operator fun invoke(poll: EventRecord) = repository.hasPending(poll, timeout)
}
