/*
 * Passes each heartbeat, with the timeout fixed at construction, to the repository's hasPending
 * and returns what it yields.
 */
package app.sync3

import app.heartbeat.Heartbeat

class HeartbeatCollector(
    private val repository: ActionHandler2,
    private val timeout: Long,
) {
    suspend operator fun invoke(heartbeat: Heartbeat) = repository.hasPending(heartbeat, timeout)
}
