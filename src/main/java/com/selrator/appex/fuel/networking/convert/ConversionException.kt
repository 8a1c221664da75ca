/*
 * Signals that a fuel-efficiency response could not be turned into domain objects; it carries only
 * a message.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String) :
    ArityException(msg)
