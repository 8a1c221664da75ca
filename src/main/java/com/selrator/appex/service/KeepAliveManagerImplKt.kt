@file:JvmName("KeepAliveManagerImplKt")

package com.selrator.appex.service

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import android.content.ComponentName
import java.util.concurrent.TimeUnit

/**
 * Schedule and cancel must use this same request code to refer to one alarm.
 */
internal const val KEEP_ALIVE_INTENT_CODE = 0

private const val DEFAULT_KEEP_ALIVE_INTERVAL = 15
private const val DEFAULT_VALIDATION_INTERVAL = 1
/**
 * Seconds between scheduling and the first alarm.
 */
internal const val KEEP_ALIVE_SCHEDULE_BUFFER = 30

/**
 * Fetches the KeepAliveManager and provides its singleton instance for KeepAliveManager
 * dependency.
 *
 * @param config The [ArityConfig] object used to initialize the library.
 * @param logging The [ArityLogging] used to monitor the library.
 * @param manager The [ExceptionManager] used to send exceptions to the client.
 */
@Suppress("LongMethod")
internal fun fetchKeepAliveManagerModule(
    config: ArityConfig? = null,
    manager: ExceptionManager? = null,
    logging: ArityLogging? = null
) = module {

    single {
        val initialConfig: ArityConfig = config ?: get()
        val exceptionManager: ExceptionManager = manager ?: get()

        // Logging is optional; if resolving it fails, the failure is reported and the manager runs
        // without a logger.
        var arityLogging: ArityLogging? = null
        try {
            arityLogging = logging ?: getOrNull()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }


        // Without a configured interval, alarms repeat hourly.
        val actualInterval =
            initialConfig.keepAliveBroadcastInterval ?: TimeConverter(1, TimeUnit.HOURS)

        // Intervals under 15 minutes are raised to 15 minutes; e.g. 5 minutes becomes 15, while 2
        // hours is kept.
        val keepAliveInterval =
            if (actualInterval.toMilliseconds() < TimeConverter(
                    DEFAULT_KEEP_ALIVE_INTERVAL,
                    TimeUnit.MINUTES
                ).toMilliseconds()
            ) {
                TimeConverter(
                    DEFAULT_KEEP_ALIVE_INTERVAL,
                    TimeUnit.MINUTES
                )
            } else {
                actualInterval
            }

        // The target receiver component, if set.
        val componentName = initialConfig.keepAliveReceiverClass?.let {
            // Targets the configured receiver class within this application's package.
            ComponentName(
                androidContext().applicationContext,
                it
            )
        }

        KeepAliveManagerImpl(
            androidContext(),
            keepAliveInterval,
            componentName,
            arityLogging,
            exceptionManager
        )
    } bind KeepAliveManager::class
}
