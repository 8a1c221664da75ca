package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchScoreFailure(val scoreListener: ArityApp.QueryListener<*>) : (Exception) -> Unit {
    /**
     * One adapter fits any score query's listener.
     */
    override fun invoke(p1: Exception) {
        // The exception is passed through unchanged.
        scoreListener.onFailure(p1)
    }
}

internal fun fetchScoreFailure(listener: ArityApp.QueryListener<*>): (Exception) -> Unit = FetchScoreFailure(listener)
