package com.selrator.appex.registration.networking.data

internal interface ArityErrorListener {
    /**
     * Generic over the error type, so any Throwable subtype can be passed.
     */
    fun <E : Throwable> onErrorOccurred(error: E)
}
