/*
 * Callback contract that is handed any Throwable subtype when an error occurs.
 */
package com.selrator.appex.registration.networking.data

interface ArityErrorListener {
    fun <E : Throwable> onErrorOccurred(error: E)
}
