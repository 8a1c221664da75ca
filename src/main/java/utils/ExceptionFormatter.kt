package utils

import android.util.Log

/** An exception as the debug log shows it: its type, message and stack trace. */
object ExceptionFormatter {
    fun format(e: Throwable): String = Log.getStackTraceString(e)
}
