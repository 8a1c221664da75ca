package com.selrator.appex.score

import com.selrator.appex.core.api.score.Score

/**
 * This interface represents the base requirements for a score component.
 */
interface ArityScore {
    /**
     * Query the score
     */
    fun queryScore(onFailure: (Exception) -> Unit, onSuccess: (Score) -> Unit)

    /**
     * Query the simple score
     */
    fun querySimpleScore(onFailure: (Exception) -> Unit, onSuccess: (Score) -> Unit)
}
