/*
 * Starts and stops the drive-detection foreground service and can bind or unbind a
 * ServiceConnection along the way. Two when expressions map each ServiceType to an intent and to
 * the state CoreEngineForegroundService reports, so a new ServiceType value needs a branch in
 * both. A start is allowed only from NOT_STARTED. Every stop path goes through
 * unbindAndStopService, which posts the actual stopService call to the main looper.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import com.selrator.coreengine.driving.CoreEngineForegroundService

object ForegroundServiceController {

    private fun createIntent(context: Context, foregroundService: ServiceType): Intent {
        return when(foregroundService) {
            ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE -> {
                Intent(context, CoreEngineForegroundService::class.java).apply {
                    // Sets the package explicitly so the intent is limited to this app's own
                    // package.
                    `package` = context.packageName
                }
            }
        }
    }

    /**
     * Initiate service shutdown without a bound service connection
     */
    @JvmStatic
    fun stopService(context: Context, foregroundService: ServiceType) {
        unbindAndStopService(context, foregroundService)
    }

    /**
     * Stop the service immediately
     */
    private fun stopServiceNow(context: Context, foregroundService: ServiceType) {
        context.stopService(createIntent(context, foregroundService))
        logDebug(
            "FSU",
            "stopForegroundService",
            "stopped",
        )
    }

    /**
     * Reads the state the service reports through its static getState(), so no binding is needed
     * to query it.
     */
    private fun getServiceState(
        foregroundService: ServiceType,
    ): ServiceState {
        return when (foregroundService) {
            ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE -> CoreEngineForegroundService.getState()
        }
    }

    /**
     * Removes bound service and stops [CoreEngineForegroundService] asynchronously.
     * If [CoreEngineForegroundService] is not started yet, delays the stop by a short interval.
     * @param context The context to perform operations.
     * @param serviceConnection A bound service's connection object to remove.
     */
    @JvmStatic
    fun unbindAndStopService(
        context: Context,
        foregroundService: ServiceType,
        serviceConnection: ServiceConnection? = null,
    ) {
        // An unbindService failure is caught and only logged, so the stop below still runs even
        // when the connection was not bound.
        serviceConnection?.let {
            try {
                logDebug(
                    "FSU",
                    "stopForegroundService",
                    "service state: ${getServiceState(foregroundService)}"
                )
                context.unbindService(it)
            } catch (e: Exception) {
                logMessage(
                    "FSU",
                    "stopForegroundService",
                    "Exception: ${e.localizedMessage}",
                )
            }
            logDebug(
                "FSU",
                "stopForegroundService",
                "unbinding service",
            )
        }
        // Example: a service still NOT_STARTED because startForegroundService is pending gets a
        // 300 ms delay before the stop; a STARTED service gets 0, which still runs only after the
        // current main-thread message.
        val delayMillis = if (getServiceState(foregroundService) == ServiceState.STARTED) {
            0
        } else 300
        logDebug(
            "FSU",
            "stopForegroundService",
            "stopping service in  $delayMillis millis",
        )
        Handler(Looper.getMainLooper()).postDelayed({
            stopServiceNow(context, foregroundService)
        }, delayMillis.toLong())
    }

    /**
     * Start [CoreEngineForegroundService]
     */
    @JvmStatic
    fun startService(
        context: Context,
        foregroundService: ServiceType,
        serviceConnection: ServiceConnection?
    ) {
        val currentServiceState = getServiceState(foregroundService)
        // Any state other than NOT_STARTED, STARTED included, makes a repeated start a logged
        // no-op; the connection is not bound either.
        if (!canStart(currentServiceState)) {
            logMessage(
                "FSU",
                "startService",
                "can't start service as service is in $currentServiceState"
            )
            return
        }
        val intent = createIntent(context, foregroundService)
        context.startForegroundService(intent)
        if(serviceConnection!=null) {
            // Binds with the same intent just used to start, using BIND_AUTO_CREATE; with a null
            // connection the service is only started.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private fun canStart(currentServiceState: ServiceState) =
        ServiceState.NOT_STARTED == currentServiceState
}
