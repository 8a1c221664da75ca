/*
 * Exception type for failures while converting a score schema.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.exception.ArityException

internal class ConversionException(msg: String) : ArityException(msg)
