/*
 * Hands each TargetedSource passed in to the store's syncer through dispatch, unchanged.
 */
package app.sync3

import app.config.TargetedSource

internal class CachedValueCoroutine(
    private val store: ActionHandler2,
) {
    suspend operator fun invoke(value: TargetedSource) {
        store.syncer.dispatch(request = value)
    }
}
