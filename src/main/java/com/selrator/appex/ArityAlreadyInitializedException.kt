/*
 * Defines an ArityException whose fixed message says AritySDK is already initialized.
 */
package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

/**
 * Without an explicit cause, a new empty Throwable is passed as the cause.
 */
class ArityAlreadyInitializedException(
    cause: Throwable = Throwable()
) : ArityException(
    message = "AritySDK is already initialized", cause = cause
)
