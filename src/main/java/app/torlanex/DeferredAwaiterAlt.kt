/*
 * Like deferredAwaiter, cancels the job and then waits for it to complete.
 */
package app.torlanex

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

internal suspend fun deferredAwaiterAlt(job: Job) {
	job.cancelAndJoin()
}
