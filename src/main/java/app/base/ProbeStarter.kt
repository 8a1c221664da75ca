/*
 * Callable that forwards an event to the owner's dispatch and awaits it.
 */
package app.base

internal class ProbeStarter(private val owner: SyncManager) {
    suspend operator fun invoke(event: AbstractEvent) {
        return owner.dispatch(event)
    }
}
