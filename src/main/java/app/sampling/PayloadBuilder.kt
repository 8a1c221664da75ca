package app.sampling

import java.util.concurrent.atomic.AtomicLong

/**
 * The cell sampler's throttle: when a cell list was last turned into models, and the least time
 * between two such lists.
 */
class PayloadBuilder(val minIntervalMillis: Long) {
    val lastEmitTime = AtomicLong()
}
