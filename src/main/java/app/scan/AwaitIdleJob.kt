/*
 * Cancels the held job, then suspends until it has fully completed.
 */
package app.scan

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.cancelAndJoin

class AwaitIdleJob(
    private val job: CompletableJob
) {
    suspend fun run() {
        job.cancelAndJoin()
    }
}
