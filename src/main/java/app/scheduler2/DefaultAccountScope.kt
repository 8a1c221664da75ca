package app.scheduler2

import app.account.AccountScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/** An account scope whose handlers hand their jobs to the shared [executor]. */
interface DefaultAccountScope : AccountScope {
    companion object {
        /** Runs the jobs that the action queue's handlers hand on, off the queue's own thread. */
        val executor = Dispatchers.Default.asExecutor()
    }
}
