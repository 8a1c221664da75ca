package com.ixtaren.internal.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateTimeUtils {
    /** The current time in the given SimpleDateFormat pattern. */
    @JvmStatic
    fun getNowStringInFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    /**
     * Whether the wait after retryCount failures, the first at firstFailure, is over: a minute,
     * doubled with each further failure up to about eleven days.
     */
    @JvmStatic
    fun hasNowPassedExponentialBackoff(now: Long, firstFailure: Long, retryCount: Int): Boolean =
        now >= firstFailure + TimeUnit.MINUTES.toMillis(1) * (1L shl (retryCount - 1).coerceIn(0, 14))
}
