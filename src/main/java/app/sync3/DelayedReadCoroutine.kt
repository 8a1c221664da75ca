/*
 * Calls markSynced on the SyncWorker with one fixed value on every invocation.
 */
package app.sync3

import app.sync4.SyncWorker

internal class DelayedReadCoroutine(
    private val reader: SyncWorker,
) {
    suspend operator fun invoke() {
        reader.markSynced(5895L)
    }
}
