/*
 * Builds reply lists for channel handlers: a result becomes a one-element list, and an error
 * becomes a three-element list of code, message and details.
 */
package unnamed

import android.util.Log

object ErrorWrapper {
    fun wrapError(exception: Throwable): List<Any?> {
        return if (exception is ArityApiException) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(exception::class.java.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
        }
    }
    fun wrapResult(result: Any?): List<Any?> {
        return listOf(result)
    }
}
