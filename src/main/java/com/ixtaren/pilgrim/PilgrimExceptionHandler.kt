package com.ixtaren.pilgrim

/** Receives the exceptions the SDK meets. */
interface PilgrimExceptionHandler {
    fun logException(e: Throwable)
}
