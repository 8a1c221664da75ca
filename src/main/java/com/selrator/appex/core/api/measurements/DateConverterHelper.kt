package com.selrator.appex.core.api.measurements

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Makes a [DateConverter] from a date string of the engine or the server. A missing or unreadable
 * date gives the epoch.
 */
object DateConverterHelper {

    const val DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val FORMAT_WITHOUT_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ssXXX"

    fun createDateConverter(date: String?, format: String = DEFAULT_FORMAT): DateConverter {
        if (date.isNullOrEmpty()) return DateConverter(0L)
        val formats = if (format == DEFAULT_FORMAT) listOf(format, FORMAT_WITHOUT_MILLISECONDS) else listOf(format)
        for (pattern in formats) {
            try {
                val parser = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                return DateConverter(parser.parse(date)!!)
            } catch (exception: ParseException) {
                // tries the next format
            }
        }
        return DateConverter(0L)
    }
}
