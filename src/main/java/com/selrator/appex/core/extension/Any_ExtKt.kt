/*
 * Blocks the calling thread, checking criteria every interval milliseconds, and throws
 * TimeoutException once maxCycles + 1 sleeps pass without success.
 */
package com.selrator.appex.core.extension

import java.util.concurrent.TimeoutException

fun waitUntil(interval: Long = 1000, maxCycles: Int = 30, criteria: () -> Boolean) {
    var cycles = 0
    while (cycles <= maxCycles && !criteria()) {
        Thread.sleep(interval)
        ++cycles
    }
    if (cycles > maxCycles) throw TimeoutException("waitUntil timed out")
}
