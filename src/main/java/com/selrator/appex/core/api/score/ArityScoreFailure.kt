package com.selrator.appex.core.api.score

import com.selrator.appex.core.api.exception.ArityException

/**
 * Represents failure occurrences during scoring operations.
 */
public class ArityScoreFailure(message: String) : ArityException(message)
