package com.selrator.appex.core.api.registration

import android.app.Notification
import android.content.BroadcastReceiver
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.LoggingProvider
import java.util.concurrent.TimeUnit

/**
 * Intervals below this minimum are dropped, not raised to it. The log sync interval behaves
 * differently: shorter values there are replaced by its default.
 */
private const val MINIMUM_KEEP_ALIVE_INTERVAL = 11 // Minutes

/**
 * This value is both the floor and the replacement. A 5 minute log sync request becomes 15
 * minutes, while 20 minutes is kept as given.
 */
private const val DEFAULT_LOG_SYNC_INTERVAL = 15 // Minutes

/**
 * Configuration for the SDK, created through [Builder]
 */
class ArityConfig private constructor(
    val httpCache: ArityHttpCache?,
    val keepAliveBroadcastInterval: TimeConverter?,
    val tripRecordingNotification: Notification?,
    val tripDetectedNotification: Notification?,
    val keepAliveReceiverClass: Class<out BroadcastReceiver>?,
    val shouldEnableLogging: Boolean,
    val shouldLogExceptionsInRealtime: Boolean,
    val logSyncInterval: TimeConverter?,
    val loggingProvider: LoggingProvider?,
    val currentLocationNotification: Notification?,
) {

    /**
     * Builder for config parameters
     */
    class Builder {
        /**
         * Every field starts null or false, so build() with no setters yields a config with no
         * notifications, no cache and logging disabled.
         */
        private var tripRecordingNotification: Notification? = null
        private var tripDetectedNotification: Notification? = null
        private var httpCache: ArityHttpCache? = null
        private var keepAliveBroadcastInterval: TimeConverter? = null
        private var logger: LoggingProvider? = null
        private var keepAliveReceiverClass: Class<out BroadcastReceiver>? = null
        private var shouldLogRealtimeExceptions: Boolean = false
        private var shouldEnableLogging: Boolean = false
        private var logSyncInterval: TimeConverter? = null
        private var currentLocationNotification: Notification? = null

        /**
         * Sets the same notification as both the trip recording
         * and the trip detected notification
         */
        fun setNotification(notification: Notification) = apply {
            // Both fields get the same instance. A later setRecordingNotification or
            // setDetectedNotification call still replaces only its own field.
            setRecordingNotification(notification)
            setDetectedNotification(notification)
        }

        /**
         * Sets the trip recording notification
         */
        fun setRecordingNotification(notification: Notification?) = apply {
            this.tripRecordingNotification = notification
        }

        /**
         * Sets the trip detected notification
         */
        fun setDetectedNotification(notification: Notification?) = apply {
            this.tripDetectedNotification = notification
        }

        /**
         * Sets the current location notification
         */
        fun setCurrentLocationNotification(notification: Notification?) = apply {
            this.currentLocationNotification = notification
        }

        /**
         * Sets the http cache details that is used for
         * the SDK
         */
        fun setHttpCache(cache: ArityHttpCache?) = apply {
            this.httpCache = cache
        }

        /**
         * Sets the interval of the keep alive broadcast.
         * Intervals shorter than 11 minutes are ignored.
         */
        fun setKeepAliveInterval(interval: TimeConverter) = apply {
            // A 10 minute interval leaves the previous value in place, which is null if none was
            // set. Exactly 11 minutes is accepted.
            if (interval.toMinutes() >= MINIMUM_KEEP_ALIVE_INTERVAL) {
                this.keepAliveBroadcastInterval = interval
            }
        }

        /**
         * This is the expected receiver that will receive the broadcast send via the keep alive
         * @see setKeepAliveInterval
         */
        fun setKeepAliveReceiverClass(receiver: Class<out BroadcastReceiver>?) = apply {
            // The receiver class is stored independently of the interval, so either can be set
            // without the other.
            this.keepAliveReceiverClass = receiver
        }

        /**
         * This is the object of class [LoggingProvider] used for
         * custom implementation of logging.
         */
        fun setLoggingProvider(logger: LoggingProvider?) = apply {
            this.logger = logger
        }

        /**
         * Determines whether exceptions are logged in real time
         * Default value = false
         */
        fun isLogExceptionsInRealtime(logExceptionsInRealtime: Boolean): Builder =
            apply { shouldLogRealtimeExceptions = logExceptionsInRealtime }

        /**
         * Determines whether logging is enabled - true if it is, false if not.
         */
        fun isLoggingEnabled(isEnabled: Boolean): Builder =
            apply { shouldEnableLogging = isEnabled }

        /**
         * This will decide the sync interval for the logging sync job.
         * Intervals shorter than 15 minutes are replaced by 15 minutes
         */
        fun setLoggingSyncInterval(interval: TimeConverter): Builder =
            apply {
                // Once this is called the interval is never null and never under 15 minutes.
                logSyncInterval = if (interval.toMinutes() >= DEFAULT_LOG_SYNC_INTERVAL) interval
                else TimeConverter(DEFAULT_LOG_SYNC_INTERVAL, TimeUnit.MINUTES)
            }

        /**
         * Create the ArityConfig object from the provided values
         * @return [ArityConfig]
         */
        fun build(): ArityConfig = ArityConfig(
            httpCache,
            keepAliveBroadcastInterval,
            tripRecordingNotification,
            tripDetectedNotification,
            keepAliveReceiverClass,
            shouldEnableLogging,
            shouldLogRealtimeExceptions,
            logSyncInterval,
            logger,
            currentLocationNotification
        )
    }
}
