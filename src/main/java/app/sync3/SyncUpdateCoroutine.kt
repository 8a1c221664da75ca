/*
 * Enqueues each FilterStateHolder it receives as a task on the store's scheduler.
 */
package app.sync3

import app.limits.FilterStateHolder

internal class SyncUpdateCoroutine(
    private val store: ActionHandler2,
) {
    suspend operator fun invoke(update: FilterStateHolder) {
        store.scheduler.enqueue(task = update)
    }
}
