/*
 * Models an outcome that is either a success value or an error value, with accessors that differ
 * in how they treat the case not asked for.
 */
package com.ixtaren.pilgrim

sealed class Result<out T, out E> {
  class Ok<out T, out E>(val value: T) : Result<T, E>()
  class Err<out T, out E>(val value: E) : Result<T, E>()

  fun isOk() = (this is Ok)
  fun isErr() = (this is Err)
  /**
   * Throws NullPointerException on Err, so check isOk first or use getOrElse or getOrNull instead.
   */
  fun getResult(): T {
    if (isOk()) {
      return (this as Ok<T, E>).value
    } else {
      throw NullPointerException("Check Result.isOk() before calling this method!")
    }
  }
  fun getErr(): E? {
    if (isErr()) {
      return (this as Err<T, E>).value
    } else {
      return null
    }
  }

  /**
   * UnsafeVariance lets the covariant T appear as a parameter here.
   */
  fun getOrElse(defaultValue: @UnsafeVariance T): T {
    if (isOk()) {
      return (this as Ok<T, E>).value
    } else {
      return defaultValue
    }
  }

  fun getOrNull(): T? {
    if (isOk()) {
      return (this as Ok<T, E>).value
    } else {
      return null
    }
  }

  fun getOrThrow(toThrow: RuntimeException): T {
    if (isOk()) {
      return (this as Ok<T, E>).value
    } else {
      throw toThrow
    }
  }

}
