/*
 * Callable that forwards each event to the owner's suspending dispatch.
 */
package app.base

internal class ProbeAnnouncer(private val owner: SyncManager) {
    suspend operator fun invoke(event: AbstractEvent) {
        return owner.dispatch(event)
    }
}
