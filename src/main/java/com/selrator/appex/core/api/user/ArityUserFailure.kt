package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.exception.ArityException

/**
 * Arity DrivingIQ user failures.
 *
 * @constructor Create an Arity user failure with the given message
 */
class ArityUserFailure constructor(message: String): ArityException(message)
