package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchSimpleScoreFailure(val scoreListener: ArityApp.QueryListener<*>) :
    (Exception) -> Unit {

    /**
     * The star projection works here because onFailure does not depend on the result type.
     */
    override fun invoke(p1: Exception) {
        // The exception is passed through unchanged.
        scoreListener.onFailure(p1)
    }
}

internal fun fetchSimpleScoreFailure(listener: ArityApp.QueryListener<*>): (Exception) -> Unit = FetchSimpleScoreFailure(listener)
