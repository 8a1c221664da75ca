package com.ixtaren.pilgrim

import android.content.Context
import android.util.Log
import app.location3.ServiceProvider
import app.location3.StorageProvider
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.PilgrimException
import com.ixtaren.api.types.Empty
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.api.Fson
import request.Request
import requests.RequestClient

/** Sends the SDK's events to its server, one call each, and logs those that do not get there. */
class PilgrimEventManager(
    private val context: Context,
    private val storage: StorageProvider,
    private val services: ServiceProvider,
    private val requests: RequestClient
) {

    fun report(event: PilgrimEvent) {
        val request = Request.Builder<Empty>("/pilgrim/events", Empty::class.java)
            .addParam("events", Fson.toJson(listOf(event), object : TypeToken<List<PilgrimEvent>>() {}))
            .build()
        val response = services.getSettingsStore().execute(request)
        if (!response.isSuccessful) {
            storage.getPreferences().debugMessage(LogLevel.ERROR, "Could not send the event to ${requests.baseUrl}: ${response.getError()}")
        }
    }

    companion object {
        /** The exception and its causes, outermost first. */
        @JvmStatic
        fun extractExceptions(exception: Exception): List<PilgrimException> =
            generateSequence(exception as Throwable) { it.cause.takeIf { cause -> cause !== it } }
                .map { PilgrimException(it.javaClass.name, it.message, Log.getStackTraceString(it)) }
                .toList()
    }
}
