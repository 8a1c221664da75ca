package app.clock

/** Milliseconds from this time to now. */
fun Long.timeSince(): Long = Timing.elapsedMillis(this, 0L, 1)
