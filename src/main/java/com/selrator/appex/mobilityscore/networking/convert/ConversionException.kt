package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.exception.ArityException

/**
 * Exception thrown to notify that something failed during conversion...
 */
internal class ConversionException(
    msg: String,
    source: Throwable = Throwable()
) : ArityException(msg, source)
