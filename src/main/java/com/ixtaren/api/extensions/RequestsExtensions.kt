package com.ixtaren.api.extensions

import app.foursquare.ApiResponse
import app.location3.StopDetectConfig
import com.ixtaren.internal.network.FoursquareError
import com.ixtaren.pilgrim.PilgrimLogEntry
import network.RequestException

/**
 * The call's result; a refused consumer throws IllegalAccessException and any other failure
 * RequestException.
 */
fun <T> getResponseOrThrow(response: ApiResponse<T>, store: StopDetectConfig, logEntry: PilgrimLogEntry): T {
    val result = response.result
    if (response.isSuccessful && result != null) {
        return result
    }
    if (response.getError() == FoursquareError.NOT_AUTHORIZED) {
        throw IllegalAccessException("The server refused the consumer: HTTP ${response.code}")
    }
    throw RequestException("The server call failed: ${response.getError()}, HTTP ${response.code}", response.getError())
}

/** Notes the failed call in the log entry. */
fun logHttpError(logEntry: PilgrimLogEntry, exception: Exception) {
    logEntry.addNote("Server call failed: ${exception.javaClass.simpleName}: ${exception.message}")
}
