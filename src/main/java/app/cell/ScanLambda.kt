/*
 * Cancels the held job and suspends until it and all its children have finished, so the caller
 * resumes only afterwards.
 */
package app.cell

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin

class ScanLambda(
    private val job: CompletableJob,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        job.cancelAndJoin()
    }

}
