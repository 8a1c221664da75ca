/*
 * Runs an Android foreground service driven by start intents: the START action posts the caller's
 * notification on a newly created channel and enters the foreground, while the STOP action ends
 * location updates and stops the service. A bound client gets the service through Binder and calls
 * bindSDKInstance, which registers fused location updates whose results go to the engine returned
 * by PilgrimEngine.getInstance(), on a dedicated handler thread. The client, callback and thread
 * are shared by bindSDKInstance, stopPilgrimService and onDestroy, and each of these removes the
 * current callback's updates.
 */
package com.ixtaren.pilgrim

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import app.location3.PilgrimComponent
import app.location3.PilgrimEngine
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit

/**
 * A foreground service that can also keep track of location information.
 * Location updates are handed to the PilgrimEngine.
 */
class PilgrimSdkForegroundService : Service() {

    companion object {
        /**
         * These two action strings are the only ones onStartCommand accepts.
         */
        @JvmStatic val ACTION_START_SERVICE_FOREGROUND = "START"
        @JvmStatic val ACTION_STOP_FOREGROUND_SERVICE = "STOP"
        /**
         * The START intent must carry a Notification under this key, and the channel id and name
         * under the two keys below.
         */
        @JvmStatic val NOTIFICATION_PARAM = "NOTIFICATION"
        @JvmStatic val NOTIFICATION_CHANNEL_ID_PARAM = "NOTIFICATION_CHANNEL"
        @JvmStatic val NOTIFICATION_CHANNEL_NAME_PARAM = "NOTIFICATION_CHANNEL_NAME"

        /**
         * The same id is passed to notify and startForeground, so both refer to one notification.
         */
        private const val PILGRIM_FOREGROUND_SERVICE_ID = 590430896
    }

    /**
     * Null until bindSDKInstance runs, so the log call in stopPilgrimService is skipped before
     * binding.
     */
    private var services: PilgrimComponent? = null
    private var engine: PilgrimEngine? = null

    /**
     * Started in bindSDKInstance; its looper runs the location callbacks, and onDestroy quits it.
     */
    private val handlerThread = HandlerThread("PilgrimSdkForegroundService")

    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Kept so that the same object can later be passed to removeLocationUpdates.
     */
    private var locationCallback: LocationCallback? = null

    private val binder = Binder()

    inner class Binder: android.os.Binder() {
        // Returns the outer service, so a bound client can call bindSDKInstance on it.
        fun getService() = this@PilgrimSdkForegroundService
    }

    private fun createNotificationChannel(intent: Intent, notification: Notification) {
        // The id falls back to the notification's own channel id. For example, with no extra and a
        // notification on channel "x", the id is "x". The name has no fallback, so a missing name
        // always throws.
        val channelId = intent.getStringExtra(NOTIFICATION_CHANNEL_ID_PARAM) ?: notification.channelId
        val channelName = intent.getStringExtra(NOTIFICATION_CHANNEL_NAME_PARAM)
        if (channelId.isNullOrEmpty() || channelName.isNullOrEmpty()) {
            throw IllegalArgumentException("For Android O and above a notification channelId and channel name are needed. Pass them with NOTIFICATION_CHANNEL_ID_PARAM, and NOTIFICATION_CHANNEL_NAME_PARAM")
        }
        val notificationManager = applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
    }

    private fun startPilgrimService(intent: Intent) {
        // A missing or non-Notification extra gives null, which throws here before any channel is
        // created.
        val notification: Notification = intent.getParcelableExtra<Notification>(NOTIFICATION_PARAM) ?:
        throw IllegalArgumentException("A Notification object is needed to start Pilgrim's foreground service")
        createNotificationChannel(intent, notification)

        NotificationManagerCompat.from(this).notify(PILGRIM_FOREGROUND_SERVICE_ID, notification)

        startForeground(PILGRIM_FOREGROUND_SERVICE_ID, notification)
    }

    private fun stopPilgrimService() {
        // The safe calls mean nothing is logged if the service was never bound.
        services?.logger()?.debugMessage(LogLevel.DEBUG, "Stopping foreground service")
        // Only the current callback's updates are removed; the client and the callback fields are
        // left set.
        locationCallback?.let { fusedLocationProviderClient?.removeLocationUpdates(it) }
        // Passing true also removes the notification.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Stores the engine and services, starts the handler thread, and builds a new client and
     * callback. A repeated call ends the stored callback's updates and replaces the client and
     * callback.
     */
    fun bindSDKInstance(engine: PilgrimEngine, services: PilgrimComponent) {
        this.services = services
        this.engine = engine
        // The isAlive check keeps a second bind from starting the same thread again.
        if (!handlerThread.isAlive) {
            handlerThread.start()
        }
        // Ends the old callback's updates before it is replaced, so that repeated binds never
        // leave two callbacks registered.
        locationCallback?.let { fusedLocationProviderClient?.removeLocationUpdates(it) }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)

        // The durations are the stored sample rate and fastest interval, 60 s until the server or
        // a low battery changes them.
        val unit = TimeUnit.SECONDS
        val settings = services.getStore()
        // Both values are read as seconds and converted, so 60 becomes 60000 ms; a null
        // stopDetect() gives the 60 s fallback.
        val locationRequest = LocationRequest.create()
                .setInterval(unit.toMillis(settings.sampleRate()))
                .setFastestInterval(unit.toMillis(settings.stopDetect()?.fastestIntervalInSeconds ?: 60))
                .setPriority(102)

        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                // Only a loss of availability is logged.
                if (!locationAvailability.isLocationAvailable) {
                    services.logger().debugMessage(LogLevel.DEBUG, "Location is not available in foreground")
                }
            }

            override fun onLocationResult(locationResult: LocationResult) {
                // Empty batches are skipped.
                locationResult.locations.takeIf { it.isNotEmpty() }?.let {
                    try {
                        // The engine is looked up each time a batch arrives; a null result throws
                        // and is caught below.
                        val pilgrimEngine = PilgrimEngine.getInstance()
                                ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
                        pilgrimEngine.handleGooglePlayServicesLastLocationUpdate(locationResult.locations, BackgroundWakeupSource.FOREGROUND_SERVICE)
                    } catch (e: Exception) {
                        services.logger().debugMessage(LogLevel.ERROR, "Exception handling foreground location updates")
                    }
                }
            }
        }

        // Callbacks run on handlerThread's looper, not on the main thread.
        fusedLocationProviderClient?.requestLocationUpdates(locationRequest, locationCallback, handlerThread.looper)
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        // Failures in cleanup are ignored, so super.onDestroy always runs.
        try {
            locationCallback?.let { fusedLocationProviderClient?.removeLocationUpdates(it) }
            handlerThread.quit()
        } catch (e: Exception) {
            // ignored
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent has no action, so the base class's return value is used.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        // Any other action, including a null one, throws.
        return when (intent.action) {
            ACTION_START_SERVICE_FOREGROUND -> {
                startPilgrimService(intent)
                // START_NOT_STICKY: the system does not recreate the service after killing it.
                START_NOT_STICKY
            }
            ACTION_STOP_FOREGROUND_SERVICE -> {
                stopPilgrimService()
                START_NOT_STICKY
            }
            else -> throw IllegalArgumentException("A valid Intent ACTION is needed. ACTION_START_SERVICE_FOREGROUND or ACTION_STOP_FOREGROUND_SERVICE")
        }
    }

}
