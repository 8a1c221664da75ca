package app.throttle

/**
 * Lets samples through at most once per interval of their own timestamps (in nanoseconds). A
 * sample whose timestamp lies further than resetAfterNanos from the last one let through (a gap in
 * the stream, or a clock that went back) starts the count again and is let through.
 */
class RateLimiter(private val intervalNanos: Float, private val resetAfterNanos: Float) {
    private var lastNanos: Long = Long.MIN_VALUE

    @Synchronized
    fun tryAcquire(timestampNanos: Long): Boolean {
        val elapsed = timestampNanos - lastNanos
        if (lastNanos == Long.MIN_VALUE || elapsed < 0 || elapsed > resetAfterNanos || elapsed >= intervalNanos) {
            lastNanos = timestampNanos
            return true
        }
        return false
    }
}
