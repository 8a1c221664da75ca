/*
 * Arms one delayed runnable per WorkToken that stops that work with reason 3 after timeoutMs,
 * which is 90 minutes by default. The map guarded by lock keeps each runnable so that cancel can
 * find it and withdraw it from the scheduler.
 */
package app.scheduling

import androidx.work.RunnableScheduler
import app.work.WorkLauncher
import app.work.WorkToken
import java.util.concurrent.TimeUnit

/**
 * Helper that keeps one pending timeout runnable per token.
 */
internal class TimeoutScheduler(
    private val scheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val pendingRunnables = mutableMapOf<WorkToken, Runnable>()

    fun cancel(token: WorkToken) {
        // The entry is removed under the lock, but the scheduler cancel runs outside it; an
        // unknown token does nothing.
        val existing = synchronized(lock) { pendingRunnables.remove(token) }
        existing?.let(scheduler::cancel)
    }

    fun schedule(token: WorkToken) {
        val runnable = Runnable { onTimeout(token) }
        synchronized(lock) {
            // Scheduling the same token again replaces its entry, so cancel then reaches only the
            // newest runnable.
            pendingRunnables[token] = runnable
        }
        scheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    private fun onTimeout(token: WorkToken) {
        // reason code 3 is passed when the time limit runs out
        launcher.stopWork(token, 3)
    }
}
