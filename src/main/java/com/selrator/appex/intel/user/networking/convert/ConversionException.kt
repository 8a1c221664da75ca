package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.exception.ArityException

/**
 * An exception thrown when an object cannot be converted successfully.
 *
 * @param msg A customized message describing the error.
 */
class ConversionException(msg: String) : ArityException(msg)
