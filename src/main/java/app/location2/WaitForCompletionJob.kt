package app.location2

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.cancelAndJoin

/**
 * This cancels first, then suspends until the job and its children complete.
 */
internal suspend fun waitForCompletionJob(limitReached: CompletableJob) {
  limitReached.cancelAndJoin()
}
