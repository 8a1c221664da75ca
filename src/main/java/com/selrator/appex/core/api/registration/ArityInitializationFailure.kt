package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.exception.ArityException

/**
 * Thrown when initialization fails
 */
class ArityInitializationFailure(
        errorMessage: String = "Initialization Error Occurred",
        cause: Throwable = Throwable(),
) : ArityException(errorMessage, cause)
