package com.ixtaren.pilgrim

import activity.db.LogEventSink
import android.content.Context
import android.content.Intent
import app.location3.DefaultPilgrimComponent
import app.location3.PilgrimEngine
import app.location3.TripManager
import com.ixtaren.api.types.Journey
import com.ixtaren.api.types.JourneyDestinationType
import pilgrim.data.AdInfo
import pilgrim.data.PilgrimSdkOptions
import requests.RequestClient
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The location SDK's entry point: made once with its options, then started and stopped. It keeps
 * a debug log that the debug screen shows.
 */
class PilgrimSdk private constructor(context: Context, val options: PilgrimSdkOptions) {

    internal val components = DefaultPilgrimComponent(context, options)

    internal val engine = PilgrimEngine(context, components)

    /** Logs the message; an exception also goes to the options' exception handler. */
    fun log(level: LogLevel, message: String, ex: Throwable? = null) {
        if (ex == null) {
            components.logger().debugMessage(level, message)
        } else {
            components.logger().errorWithThrowable(level, message, ex)
            options.exceptionHandler.logException(ex)
        }
    }

    /** The trip in progress, or null when there is none. */
    fun getCurrentJourney(context: Context): Journey? = Journey.getCurrentTrip(context)

    private fun trips(): TripManager = engine.getComponent(TripManager::class.java)!!

    /** Starts a trip to the destination that the params name; the callback gets the trip or why it did not start. */
    fun startTrip(tripId: String, type: JourneyDestinationType, params: Map<String, String>, callback: ((Result<Journey, PilgrimTripException>) -> Unit)?) =
        trips().startTrip(tripId, type, params, callback)

    /** Cancels the trip in progress; the callback gets null, or why it was not cancelled. */
    fun cancelTrip(callback: ((PilgrimTripException) -> Unit)?) = trips().cancelTrip(callback)

    /** Completes the trip in progress where the user now is; the callback gets null, or why it was not completed. */
    fun completeTrip(callback: ((PilgrimTripException) -> Unit)?) = trips().completeTrip(callback)

    /** Completes the trip in progress without a location. */
    fun completeTripWithoutLocation(callback: ((PilgrimTripException) -> Unit)?) = trips().completeTripWithoutLocation(callback)

    companion object {
        private var instance: PilgrimSdk? = null

        /** The server that check-ins and the SDK's other calls go to. */
        @JvmStatic
        var apiBaseUrl: String? = null
            set(value) {
                field = value
                value?.let { RequestClient.init(it) }
            }

        @JvmStatic
        fun with(context: Context, options: PilgrimSdkOptions): PilgrimSdk =
            PilgrimSdk(context.applicationContext, options).also { instance = it }

        @JvmStatic
        fun get(): PilgrimSdk = instance
            ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")

        @JvmStatic
        @JvmName("isInitialized\$pilgrimsdk_library_release")
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun start(context: Context) {
            val sdk = get()
            sdk.components.deviceInfo().setRadarEnabled(true)
            sdk.components.start()
            if (sdk.options.allowAdIdTracking) {
                AdInfo.fetchAdInfoInBackground(context.applicationContext, sdk.components.deviceInfo())
            }
            sdk.log(LogLevel.INFO, "Pilgrim SDK started")
        }

        @JvmStatic
        fun stop(context: Context) {
            val sdk = get()
            sdk.components.deviceInfo().setRadarEnabled(false)
            if (sdk.options.isForegroundServiceEnabled) {
                context.startService(Intent(context, PilgrimSdkForegroundService::class.java)
                    .setAction(PilgrimSdkForegroundService.ACTION_STOP_FOREGROUND_SERVICE))
                sdk.components.unbind()
            }
            sdk.log(LogLevel.INFO, "Pilgrim SDK stopped")
        }

        @JvmStatic
        fun getDebugLogs(): List<DebugLogItem> = get().components.database().table(LogEventSink::class.java).getLogs()

        @JvmStatic
        fun clearDebugLogs() {
            get().components.database().table(LogEventSink::class.java).clear()
        }

        @JvmStatic
        fun getDebugInfo(): String {
            val sdk = get()
            val options = sdk.options
            return "Started: ${sdk.components.deviceInfo().isRadarEnabled()}\n" +
                "Log level: ${options.logLevel}\n" +
                "Debug logging: ${options.isDebugLoggingEnabled}\n" +
                "Foreground service: ${options.isForegroundServiceEnabled}\n" +
                "Ad id tracking: ${options.allowAdIdTracking}\n" +
                "Ad info: ${AdInfo.instance}\n" +
                "Polling interval: ${sdk.components.getStore().pollingIntervalSeconds} s"
        }

        /** Tells the server that the user is at the venue; the outcome goes to the debug log. */
        @JvmStatic
        fun checkInWithVenueId(venueId: String) {
            val sdk = get()
            val base = apiBaseUrl ?: return sdk.log(LogLevel.ERROR, "No server to check in with")
            Thread {
                try {
                    val connection = URL("$base/pilgrim/checkin").openConnection() as HttpURLConnection
                    val code = try {
                        connection.requestMethod = "POST"
                        connection.doOutput = true
                        connection.outputStream.use { it.write("venueId=${URLEncoder.encode(venueId, "UTF-8")}".toByteArray()) }
                        connection.responseCode
                    } finally {
                        connection.disconnect()
                    }
                    if (code / 100 == 2) {
                        sdk.log(LogLevel.INFO, "Checked in at $venueId")
                    } else {
                        sdk.log(LogLevel.ERROR, "Check-in at $venueId failed: HTTP $code")
                    }
                } catch (e: Exception) {
                    sdk.log(LogLevel.ERROR, "Check-in at $venueId failed", e)
                }
            }.start()
        }
    }
}
