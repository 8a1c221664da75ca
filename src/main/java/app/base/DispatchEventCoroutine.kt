/*
 * Hands an event straight to SyncManager.dispatch and does nothing else.
 */
package app.base

suspend fun DispatchEventCoroutine(input: AbstractEvent, repository: SyncManager) {
    repository.dispatch(input)
}
