package com.selrator.appex.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.ArityLogging
import java.util.concurrent.TimeUnit

/**
 * Implementation for [KeepAliveManager] handling the setup and cancellation
 * of the keep alive alarm.
 * @constructor
 * @param context The application context.
 * @param keepAliveInterval The interval at which to schedule repeating alarms.
 * @param receiverComponent The receiver component for the broadcast alarm, if set.
 * @param logger The logging mechanism for the library.
 * @param exceptionManager The manager for sending exceptions back to the consuming application.
 */
internal class KeepAliveManagerImpl(
    context: Context,
    private val keepAliveInterval: TimeConverter,
    private val receiverComponent: ComponentName?,
    private val logger: ArityLogging?,
    private val exceptionManager: ExceptionManager
) : KeepAliveManager {

    /**
     * Companion object that holds the intent and key information.
     */
    companion object {
        // INTENTS
        const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"

        // KEYS
        private const val EXTRA_KEEP_ALIVE_TIME = "event_time"
    }

    /**
     * The application context.
     */
    private val applicationContext = context.applicationContext

    /**
     * The internal keep alive intent.
     */
    private val keepAliveIntent: Intent by lazy {
        // Schedule and cancel both build PendingIntents from this one intent with the same request
        // code, so the system treats them as the same alarm.
        Intent(INTENT_KEEP_ALIVE).also {
            // Without a receiver component the broadcast stays implicit.
            receiverComponent?.let { component -> it.component = component }
            // Lets the broadcast reach packages that are in the stopped state.
            it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
    }

    /**
     * The internal [AlarmManager] to manage keep alive intents.
     */
    private val alarmManager by lazy {
        applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Cancel the keep alive alarm intent request.
     */
    private fun cancelIntent() {
        try {
            val keepAlivePendingIntent: PendingIntent =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    PendingIntent.getBroadcast(
                        applicationContext,
                        KEEP_ALIVE_INTENT_CODE,
                        keepAliveIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    // Older versions replace the extras of an existing matching PendingIntent.
                    PendingIntent.getBroadcast(
                        applicationContext,
                        KEEP_ALIVE_INTENT_CODE,
                        keepAliveIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            // Cancels both the alarm and the PendingIntent itself, so neither can fire or be
            // reused.
            alarmManager.cancel(keepAlivePendingIntent)
            keepAlivePendingIntent.cancel()
        } catch (e: Exception) {
            // Exceptions are reported to the consuming application rather than thrown.
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Starts the recurring keep alive alarm.
     */
    private fun scheduleIntent() {
        try {
            // The first alarm is due 30 seconds from now, e.g. now plus 30,000 ms.
            val keepAliveStart = System.currentTimeMillis() + TimeConverter(
                KEEP_ALIVE_SCHEDULE_BUFFER,
                TimeUnit.SECONDS
            ).toMilliseconds().toLong()

            // Records the planned first fire time in the broadcast.
            keepAliveIntent.putExtra(EXTRA_KEEP_ALIVE_TIME, keepAliveStart)

            val keepAlivePendingIntent: PendingIntent =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    PendingIntent.getBroadcast(
                        applicationContext,
                        KEEP_ALIVE_INTENT_CODE,
                        keepAliveIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    PendingIntent.getBroadcast(
                        applicationContext,
                        KEEP_ALIVE_INTENT_CODE,
                        keepAliveIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            // RTC does not wake the device, and inexact repeating lets the system shift deliveries
            // around the interval.
            @Suppress("MagicNumber")
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                keepAliveStart,
                keepAliveInterval.toMilliseconds().toLong(),
                keepAlivePendingIntent
            )
            logger?.sync()
        } catch (e: Exception) {
            // Exceptions are reported to the consuming application rather than thrown.
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Cancel the keep alive alarm
     */
    override fun cancel() {
        cancelIntent()
    }

    /**
     * Schedule a keep alive alarm
     */
    override fun schedule() {
        scheduleIntent()
    }
}
