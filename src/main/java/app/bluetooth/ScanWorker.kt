package app.bluetooth

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * A worker is a [WorkerScope] whose handlers run as children of its own job.
 */
typealias ScanWorker = WorkerScope

/**
 * Takes no new work and suspends until the handlers already started have finished.
 */
suspend fun ScanWorker.await() {
    val job = coroutineContext[Job]
    (job as? CompletableJob)?.complete()
    job?.join()
}
