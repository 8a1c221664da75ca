package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.exception.ArityException

/**
 * Thrown when initialization fails
 */
class ArityInitializationFailure(
        message: String = "Initialization Error Occurred",
        cause: Throwable = Throwable(),
) : ArityException(message, cause)
