/*
 * Forwards every targeted source event straight to the repository syncer's dispatch call.
 */
package app.sync3

import app.config.TargetedSource

class EventDispatcher(
    private val repository: ActionHandler2,
) {
    suspend operator fun invoke(event: TargetedSource) {
        repository.syncer.dispatch(event)
    }
}
