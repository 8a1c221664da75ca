package app.request

object ThrowableStringifier {
    fun toStackTraceString(throwable: Throwable): String = throwable.stackTraceToString()
}
