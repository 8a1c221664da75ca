package app.coroutines2

object ResultUtils {
    /** The value of a failed [Result2]. */
    fun failure(exception: Throwable): Any = Result2.Failure(exception)
}
