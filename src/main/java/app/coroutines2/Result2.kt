package app.coroutines2

/**
 * The outcome of a call, as a value: [value] is either the result itself or a [Failure] made by
 * [ResultUtils.failure].
 */
class Result2<out T>(val value: Any?) {

    class Failure(val exception: Throwable)

    companion object {
        fun <T> success(value: Any?): Result2<T> = Result2(value)

        fun isFailure(value: Any?): Boolean = value is Failure

        fun exceptionOrNull(value: Any?): Throwable? = (value as? Failure)?.exception
    }
}
