/*
 * Passes a Heartbeat payload and its timestamp unchanged to SyncManager.flushAfter.
 */
package app.base

import app.heartbeat.Heartbeat

suspend fun StoreReadingCoroutine(payload: Heartbeat, timestamp: Long, repository: SyncManager) {
    repository.flushAfter(payload, timestamp)
}
