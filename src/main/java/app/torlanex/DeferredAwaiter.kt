/*
 * Cancels the job, then suspends until the job has fully completed.
 */
package app.torlanex

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

internal suspend fun deferredAwaiter(job: Job) {
	job.cancelAndJoin()
}
