/*
 * Passes a User to the write call on the SyncManager's events rather than to dispatch.
 */
package app.base

suspend fun ForwardEventCoroutine(input: User, repository: SyncManager) {
    repository.events.write(input)
}
