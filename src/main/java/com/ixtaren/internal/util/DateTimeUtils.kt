package com.ixtaren.internal.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    /** The current time in the given SimpleDateFormat pattern. */
    @JvmStatic
    fun getNowStringInFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())
}
