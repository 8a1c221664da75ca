/*
 * Callable that hands each event to the owner's suspending dispatch.
 */
package app.base

internal class ProbeDispatcher(private val owner: SyncManager) {
    suspend operator fun invoke(event: AbstractEvent) {
        return owner.dispatch(event)
    }
}
