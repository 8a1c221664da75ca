/*
 * An exception subtype of ArityException that carries a message for trip failures.
 */
package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.exception.ArityException

class ArityTripFailure(message: String) :
    ArityException(message)
