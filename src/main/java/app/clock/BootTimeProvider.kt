/*
 * Estimates the wall-clock time of device boot by subtracting time elapsed since boot from current
 * epoch milliseconds.
 */
package app.clock

import android.os.SystemClock

object BootTimeProvider : Function0<Long> {
    override fun invoke(): Long {
        // the value is not used
        Clocks.clock
        val t = System.currentTimeMillis()
        return t - SystemClock.elapsedRealtime()
    }
}
