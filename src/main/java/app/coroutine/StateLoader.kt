package app.coroutine

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

object StateLoader {
    /** How often a waiting caller looks whether the flag is free. */
    private const val WAIT_STEP_MILLIS = 20L

    /** Runs [block] while holding [flag] as a lock: waits until it is free, sets it, and clears it after. */
    @JvmStatic
    suspend fun <T> withLock(flag: AtomicBoolean, block: suspend () -> T): T {
        while (!flag.compareAndSet(false, true)) delay(WAIT_STEP_MILLIS)
        try {
            return block()
        } finally {
            flag.set(false)
        }
    }
}
