package app.scan

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.cancelAndJoin

class ScanWaiter(
    private val job: CompletableJob,
) {
    suspend operator fun invoke() {
        // Cancels the job and suspends until it and its children have finished.
        job.cancelAndJoin()
    }
}
