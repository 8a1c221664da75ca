package com.selrator.appex.score

import com.selrator.appex.core.api.score.Score

/**
 * This interface represents the base requirements for a score component.
 */
interface ArityScore {
    /**
     * Query the score
     */
    fun queryScore(failure: (Exception) -> Unit, success: (Score?) -> Unit)

    /**
     * Query the simple score
     */
    fun querySimpleScore(failure: (Exception) -> Unit, success: (Score?) -> Unit)
}
