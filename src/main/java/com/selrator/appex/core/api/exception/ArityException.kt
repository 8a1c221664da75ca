package com.selrator.appex.core.api.exception

/**
 * Defaults keep message and cause non-null; without a cause, a new empty Throwable is used.
 */
abstract class ArityException(
    override val message: String = "Exception Occurred",
    override val cause: Throwable = Throwable(),
) : Exception() {

    /**
     * [equals] is final, so subclasses of [ArityException] cannot
     * override it. Two exceptions are equal when their messages match.
     */
    final override fun equals(other: Any?): Boolean {
        (other as? Exception)?.let {
            return message == other.message
        }
        return false
    }
}
