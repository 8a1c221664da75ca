/*
 * Bridges the core driving engine's listener callbacks to TripEvent observers. Most callbacks
 * convert the engine payload with Converters and hand it to notify, which passes it to each
 * observer through the given lambda. The notification getters read from config, and
 * onRequestMetaData reads the SessionStore instead of notifying. Errors first go through
 * handleError, which starts logging on scope and may request a token refresh before observers hear
 * of them.
 */
package com.selrator.appex.driving.callback

import android.app.Notification
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class InternalGeneralEventCallback(
    private val drivingEngine: ArityDriving,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    override val exceptionManager: ExceptionManager,
    private val logging: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : BaseObservableImpl<TripEvent>(), CoreEngineManager.ICoreEngineEventListener {

    /**
     * Set from outside this class; while it is null, all three notification getters return null to
     * the engine.
     */
    internal var config: ArityConfig? = null

    override fun onTripDetectionNotificationReceived(): Notification? {
        return config?.tripDetectedNotification
    }

    override fun onCurrentLocationNotificationReceived(): Notification? {
        return config?.currentLocationNotification
    }

    override fun onTripRecordingNotificationReceived(): Notification? {
        return config?.tripRecordingNotification
    }

    /**
     * Observers are notified only after the log has been started and the token refresh check has
     * run.
     */
    override fun onError(error: CoreEngineError) {
        handleError(error) {
            notify(Converters.from(error)) { callback, drivingError ->
                callback.onTripError(
                    drivingError
                )
            }
        }
    }

    override fun onRecordingStarted(coreEngineTrip: CoreEngineTripInfo) {
        notify(Converters.from(coreEngineTrip)) { callback, info ->
            callback.onTripStart(
                info
            )
        }
    }

    /**
     * Event types not listed in the when block are converted but reach no observer method. For
     * example, type 11 reaches onAccelerationDetected, while type 4 calls nothing.
     */
    override fun onEvent(event: CoreEngineEventInfo) {
        notify(Converters.from(event)) { callback, drivingEvent ->
            if (event != null) {
                // Driving engine event type codes
                when (event.eventType) {
                    2, 11 -> callback.onAccelerationDetected(
                        drivingEvent
                    )

                    1, 12 -> callback.onBrakingDetected(
                        drivingEvent
                    )

                    3 -> callback.onSpeedingDetected(
                        drivingEvent
                    )

                    101 -> callback.onPhoneLockDetected(
                        drivingEvent
                    )

                    102 -> callback.onPhoneUnlockDetected(
                        drivingEvent
                    )

                    104 -> callback.onPhoneUsageDetected(
                        drivingEvent
                    )

                    103 -> callback.onPhoneMovementDetected(
                        drivingEvent
                    )

                    202 -> callback.onCollisionDetected(
                        drivingEvent
                    )
                }
            }
        }
    }

    /**
     * The engine gets an empty string when the store has no metadata.
     */
    override fun onRequestMetaData(): String {
        return sessionStore.fetchMetaData() ?: ""
    }

    /**
     * Progress updates reach observers as onTripSaved.
     */
    override fun onRecordingProgress(trip: CoreEngineTripInfo) {
        notify(Converters.from(trip)) { callback, info ->
            callback.onTripSaved(
                info
            )
        }
    }

    /**
     * resetTripFlags only launches a coroutine and is not awaited. DrivingEngine.mockTripComplete
     * may therefore still be running when drivingEngine.onTripRecordingStopped is called.
     */
    override fun onRecordingStopped(coreEngineTrip: CoreEngineTripInfo) {
        // Each observer gets onTripRecordingStopped before onTripStop; the engine hears of the stop
        // once, after them.
        notify(Converters.from(coreEngineTrip), { resetTripFlags(); drivingEngine.onTripRecordingStopped() }) { callback, info ->
            callback.onTripRecordingStopped(info)
            callback.onTripStop(info)
        }
    }

    override fun onInterruptedTripFound(trip: CoreEngineTripInfo) {
        notify(Converters.from(trip)) { callback, info ->
            callback.onInterruptedTripFound(
                info
            )
        }
    }

    /**
     * rawDate is read as epoch milliseconds by java.util.Date. The same date is passed on both the
     * success path and the failure path.
     */
    override fun onLogUploadResult(success: Boolean, rawDate: Long, error: String?) {
        notify {
            if (success) {
                it.onLogUploadedSuccess(DateConverter(Date(rawDate)))
            } else {
                it.onLogUploadedFailed(DateConverter(Date(rawDate)))
            }
        }
    }

    /**
     * Observers are still iterated when tripId is null, but none of them gets onTripUploaded.
     */
    override fun onTripUploaded(tripId: String?, rawDate: Long) {
        notify { callback ->
            tripId?.let {
                callback.onTripUploaded(it, DateConverter(Date(rawDate)))
            }
        }
    }

    /**
     * handleError passes the same error as both arguments, so the ServerErrorCode lookup reads
     * from the driving engine error itself.
     */
    private fun checkForNeedToRefreshToken(deError: CoreEngineError, userError: CoreEngineError) {
        try {
            // All three checks must pass for a refresh. For example, code 40002 with
            // ServerErrorCode "401" triggers one; a different code, an empty additionalInfo map,
            // or a missing key does not.
            if (deError.errorCode == 40002 && deError.additionalInfo.isNotEmpty()) {
                val serverErrorCode = userError.additionalInfo["ServerErrorCode"]
                // The check is a substring test on the value's string form, so any value whose
                // text contains 401 triggers the refresh.
                if (serverErrorCode != null && serverErrorCode.toString()
                        .contains("401")
                ) {
                    // Refresh the token
                    tokenRefreshManager.refreshToken(
                        trigger = TokenRefreshManager.TokenRefreshTrigger.DRIVING_ENGINE,
                        errorCode = deError.errorCode
                    )
                }
            }
        } catch (ex: Exception) {
            // Failures are logged and reported but not rethrown, so onError still goes on to
            // notify observers.
            logging?.logException(
                "Failed to handle a driving engine DEM Error",
                ex
            )
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    /**
     * Returns the Job so callers can wait for the reset; onRecordingStopped does not wait.
     */
    fun resetTripFlags(): Job {
        return scope.launch {
            DrivingEngine.mockTripComplete()
        }
    }

    /**
     * onHandled runs even when deError is null. Logging runs asynchronously, while the refresh
     * check finishes before onHandled.
     */
    private fun handleError(deError: CoreEngineError?, onHandled: () -> Unit) {
        deError?.let {
            logDrivingEngineError(it)
            // Some errors we need to check the errorCode && additionalInfo which is handled here
            checkForNeedToRefreshToken(deError, deError)
        }
        // do any final post-processing
        onHandled()
    }

    /**
     * Nothing is logged when logging is null. Every additionalInfo entry is copied into the log
     * context with a "de." prefix.
     */
    private fun logDrivingEngineError(deError: CoreEngineError): Job {
        return scope.launch {
            try {
                logging?.let {
                    // Errorcode 40002 with {ServerErrorCode: 401} yields {"de.error_code":
                    // "40002", "de.ServerErrorCode": "401"}; a null value becomes the text "null".
                    val initialContext = mutableMapOf<String, String>()
                    initialContext["de.error_code"] = deError.errorCode.toString()
                    if (deError.additionalInfo.isNotEmpty()) {
                        for (key in deError.additionalInfo.keys) {
                            initialContext["de.$key"] =
                                deError.additionalInfo[key].toString()
                        }
                    }
                    logging.logException(
                        "Driving Engine Error",
                        Exception("Driving Engine Error ${deError.errorCode.toString()}"),
                        initialContext
                    )
                }
            } catch (ex: Exception) {
                // Errors raised while building or sending the log stay inside the coroutine and
                // are reported to exceptionManager.
                logging?.logException(
                    "Log Driving Engine Error Failure",
                    ex
                )
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

}
