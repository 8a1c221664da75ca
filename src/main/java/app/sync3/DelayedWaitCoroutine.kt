/*
 * Runs the SyncWorker's prepare step each time it is invoked.
 */
package app.sync3

import app.sync4.SyncWorker

internal class DelayedWaitCoroutine(
    private val reader: SyncWorker,
) {
    suspend operator fun invoke() {
        reader.prepare()
    }
}
