/*
 * Passes a FallbackRecord and its timestamp unchanged to SyncManager.flushAfter.
 */
package app.base

import app.fallback.FallbackRecord

suspend fun StoreEventCoroutine(reading: FallbackRecord, timestamp: Long, repository: SyncManager) {
    repository.flushAfter(reading, timestamp)
}
