/*
 * Passes a Heartbeat and its timestamp unchanged to SyncManager.flushAfter.
 */
package app.base

import app.heartbeat.Heartbeat

suspend fun StoreLocationCoroutine(reading: Heartbeat, timestamp: Long, repository: SyncManager) {
    repository.flushAfter(reading, timestamp)
}
