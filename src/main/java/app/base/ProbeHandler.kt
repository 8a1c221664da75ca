package app.base

import kotlinx.coroutines.CompletableDeferred

/** Runs one probe source of a batch and completes [done] when it is through. */
interface ProbeHandler {
    suspend fun run(source: Any?, done: CompletableDeferred<Unit>, timeout: Long)
}
