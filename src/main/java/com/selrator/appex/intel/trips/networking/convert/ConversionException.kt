/*
 * Conversion error type; with no cause given, a new empty Throwable is passed.
 */
package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String, source: Throwable = Throwable()) :
    ArityException(msg, source)
