/*
 * Callable job that forwards one event to the owner's dispatch.
 */
package app.base

internal class ProbeRefreshJob(private val owner: SyncManager) {
	suspend operator fun invoke(event: AbstractEvent) {
        return owner.dispatch(event)
    }
}
