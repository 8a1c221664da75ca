/*
 * Maps a ThrottleRepository to the result of clearById with the timeout; ReadStreamCoroutine
 * passes it into SelectionStateHolder.
 */
package app.sync3

import app.limits.ThrottleRepository

internal class TimeoutRequestMapper(
    private val timeoutMillis: Long,
) : (ThrottleRepository) -> Any? {
    override fun invoke(throttle: ThrottleRepository): Any? {
        return throttle.clearById(timeoutMillis)
    }
}
