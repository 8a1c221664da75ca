/*
 * Thrown when Arity's Koin is used before start, with a default message.
 */
package com.selrator.appex.di

public class ArityKoinNotStartedException(
    message: String? = null,
    cause: Throwable = Throwable()
) : Exception(
        message ?: "Can't access Arity's Koin instance because it hasn't been started yet",
        cause
    )
