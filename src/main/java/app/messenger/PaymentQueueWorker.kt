/*
 * Runs queue work on a supplied coroutine scope, parenting each launched coroutine to one
 * replaceable job so all pending work can be cancelled together. processQueue waits for the queue
 * to empty, then runs dispatchStep and suspends until it finishes.
 */
package app.messenger

import app.account.AccountScope
import app.actions.ActionHandler as CheckParams
import app.sync2.Module as QueueItem
import check.CheckUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class PaymentQueueWorker(userScope: AccountScope,
                              limitRepository: CheckParams,
                              val scope: CoroutineScope,
                              @Volatile var job: Job) : CheckUseCase<QueueItem>(userScope, limitRepository) {
    companion object {
        @JvmStatic
        suspend fun processQueue(worker: PaymentQueueWorker, item: QueueItem) {
            // do not continue until the input queue has been consumed
            while (worker.queue.isNotEmpty())
                // Polls every 100 ms, so a queue that never empties keeps this suspended
                // indefinitely.
                delay(100L)
            val j = worker.launch { worker.dispatchStep(item) }
            j.join()
        }
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        // Passing job as context makes it the parent, so cancelling it cancels these coroutines.
        return this.scope.launch(this.job, CoroutineStart.DEFAULT) { block() }
    }

    /** Runs [action] as a child of the current job. */
    fun submit(action: Runnable): Job = launch { action.run() }

    override suspend fun dispatch(params: CheckParams) {
        super.dispatch(params)
    }

    suspend fun resetJob() {
        // A cancelled parent cancels new children at once, so a fresh Job is installed.
        this.job.cancelAndJoin()
        this.job = Job()
    }
}
