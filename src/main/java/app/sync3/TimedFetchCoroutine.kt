/*
 * Queries the store's hasPending for a FetchRequest with the stored timeout and returns that
 * untyped result unchanged.
 */
package app.sync3

import app.fetch.FetchRequest

internal class TimedFetchCoroutine(
    private val store: ActionHandler2,
    private val timeoutMillis: Long,
) {
    suspend operator fun invoke(request: FetchRequest): Any? {
        return store.hasPending(request = request, timeoutMillis = timeoutMillis)
    }
}
