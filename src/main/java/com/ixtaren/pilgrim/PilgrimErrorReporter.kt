package com.ixtaren.pilgrim

/** Takes the exceptions the SDK meets while it works. */
interface PilgrimErrorReporter {
    fun reportException(exception: Exception)
}
