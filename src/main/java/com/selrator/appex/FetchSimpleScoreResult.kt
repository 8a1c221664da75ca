package com.selrator.appex

import com.selrator.appex.core.api.score.Score

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchSimpleScoreResult(val scoreListener: ArityApp.QueryListener<Score?>) :
    (Score?) -> Unit {

    /**
     * A null score is valid and is handed on as null.
     */
    override fun invoke(score: Score?) {
        // A null score reaches onResult, not onFailure.
        scoreListener.onResult(score)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun fetchSimpleScoreSuccess(listener: ArityApp.QueryListener<Score>): (Score?) -> Unit =
    FetchSimpleScoreResult(listener as ArityApp.QueryListener<Score?>)
