/*
 * Passes an event to SyncManager.dispatch, the same body as HandleEventCoroutine.
 */
package app.base

suspend fun ProcessEventCoroutine(input: AbstractEvent, repository: SyncManager) {
    repository.dispatch(input)
}
