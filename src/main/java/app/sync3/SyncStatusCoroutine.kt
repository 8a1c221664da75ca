/*
 * Dispatches each TargetedSource to the store's syncer, the same path CachedValueCoroutine takes.
 */
package app.sync3

import app.config.TargetedSource

internal class SyncStatusCoroutine(
    private val store: ActionHandler2,
) {
    suspend operator fun invoke(status: TargetedSource) {
        store.syncer.dispatch(request = status)
    }
}
