/*
 * Runs the lifecycle of one trip: starting it, refreshing it on background wakeups, and cancelling
 * or completing it. initialize must run first, because every other method reads the lateinit
 * context and dependencies it sets. Each public operation launches a coroutine on Dispatchers.IO
 * and checks for a current journey. Where needed it then reads the device location and sends a
 * request built by Requests.instance through dependencies.settingsStore.execute. On success it
 * saves or clears the stored Journey, informs notificationHandler and posts the callback through
 * MainScope. Background wakeups only refresh the status and eta of a stored trip that is in
 * progress.
 */
package app.location3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Journey
import com.ixtaren.api.types.JourneyDestinationType
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.network.FoursquareError
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.util.DeviceUtils
import com.ixtaren.internal.util.LocationUtils
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimTripException
import com.ixtaren.pilgrim.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.google.android.gms.location.LocationServices
import androidx.core.content.ContextCompat
import app.foursquare.ApiResponse
import app.api.Requests

class TripManager : WakeupListener {
    /**
     * Set only by initialize, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var dependencies: PilgrimComponent
    /**
     * Makes concurrent startTrip calls run one after another, so the active-journey check and the
     * save of a new journey cannot interleave; only startTrip takes this lock.
     */
    private val startTripMutex = Mutex()

    /**
     * Fixed at true whatever state the manager is in.
     */
    override val isEnabled: Boolean
        get() = true

    override fun initialize(context:Context, walletApi: PilgrimEngine, component: PilgrimComponent) {
        this.context = context
        this.dependencies = component
    }

    /**
     * Runs synchronously on the caller's thread, including the network request, and reports
     * problems only through exceptionHandler.
     */
    override fun onBackgroundWakeup(
        context: Context,
        location: FoursquareLocation,
        source: BackgroundWakeupSource,
        listener: PilgrimEngine.WakeupResult,
    ) {
        // With no stored trip, or one that is not in progress, the wakeup ends without any
        // request.
        val journey = Journey.getCurrentTrip(context) ?: return
        if (!journey.status.isInProgress) return
        val destinationGeofence = journey.destinationGeofence
        // Without a destination boundary the trip cannot be tracked, so it is logged as Other and
        // removed from storage, and later wakeups stop at the first check.
        if (destinationGeofence?.boundary == null) {
            dependencies.stateStore.exceptionHandler
                .logException(PilgrimTripException(PilgrimTripException.Reason.Other()))
            Journey.clearTrip(context)
            return
        }

        // Throws when Requests.init has not been called, as the message states.
        val requests = Requests.instance
            ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
        val response = dependencies.settingsStore
            .execute(
                requests.updateTrip(journey.tripId, location)
            )
        // Failures are sorted into NetworkError when the error is NETWORK_UNAVAILABLE and Other
        // for anything else. The stored trip is left untouched, so the next wakeup sends the
        // update again.
        if (!response.isSuccessful) {
            val error = response.getError()
            val exception = if (error == FoursquareError.NETWORK_UNAVAILABLE) {
                PilgrimTripException.Reason.NetworkError
            } else {
                PilgrimTripException.Reason.Other()
            }
            dependencies.stateStore.exceptionHandler.logException(PilgrimTripException(exception))
            return
        }
        // A successful response with no body ends here without saving anything.
        val data = response.getData() ?: return
        // Only status and eta come from the response; every other field keeps its stored value.
        // The copy is saved before the notification is sent.
        val updatedJourney = journey.copy(status = data.status, eta = data.eta)
        Journey.saveCurrentTrip(context, updatedJourney)
        dependencies.stateStore.notificationHandler.handleJourneyUpdate(context, updatedJourney)
    }

    /**
     * The checks run in this order: an already active journey, precise-location permission, an
     * available location, then the request. Each failed check reports its own Reason and returns
     * before any network call. A null callback means the outcome is not delivered anywhere.
     */
    fun startTrip(
        tripId: String,
        type: JourneyDestinationType,
        params: Map<String, String>,
        callback: ((Result<Journey, PilgrimTripException>) -> Unit)?
    ) {
        // Work runs on the IO dispatcher, and every callback is posted through MainScope
        // rather than called from this coroutine.
        CoroutineScope(Dispatchers.IO).launch { startTripMutex.withLock {
            val sdk = PilgrimSdk.get()
            if (sdk.getCurrentJourney(context) != null) {
                callback?.let { cb -> MainScope().launch { cb.invoke(Result.Err<Journey, PilgrimTripException>(
                    PilgrimTripException(
                        PilgrimTripException.Reason.TripAlreadyActive
                    )
                )) } }
                return@launch
            }
            // Fails when DeviceUtils.hasAndroidSAndAbove() is true and ACCESS_FINE_LOCATION is not
            // granted; on older versions this check is skipped.
            val shouldFailForFineLocationPermission = DeviceUtils.hasAndroidSAndAbove()
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            if (shouldFailForFineLocationPermission) {
                callback?.let { cb -> MainScope().launch { cb.invoke(Result.Err<Journey, PilgrimTripException>(
                    PilgrimTripException(
                        PilgrimTripException.Reason.PreciseLocationPermissionDenied
                    )
                )) } }
                return@launch
            }
            val location = LocationUtils.getLocation(
                context,
                LocationServices.getFusedLocationProviderClient(context),
                dependencies.store,
                dependencies.getPreferences()
            )
            // The location lookup's error is passed inside LocationNotAvailable, so the caller
            // sees why no fix was obtained.
            if (!location.isOk()) {
                callback?.let { cb -> MainScope().launch { cb.invoke(Result.Err<Journey, PilgrimTripException>(
                    PilgrimTripException(
                        PilgrimTripException.Reason.LocationNotAvailable(location.getErr())
                    )
                )) } }
                return@launch
            }
            // Any exception from here on is logged and reported as Reason.Other(e). This covers a
            // missing Requests instance and a null destination hit by the !! below.
            try {
                // After the isOk check, getOrNull is expected to return a value, so the !! relies
                // on that earlier test.
                val foursquareLocation = FoursquareLocation(location.getOrNull()!!.lastLocation)
                val requests = Requests.instance
                    ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
                val response = dependencies.settingsStore
                    .execute(requests.startTrip(tripId, type, foursquareLocation, params))
                val startTripResponse = response.getData()
                // Both the success flag and a non-null body are required; if either is missing the
                // caller gets NetworkError, whatever the server actually returned. The saved
                // journey takes its tripId from the response, not from the tripId argument.
                if (response.isSuccessful && startTripResponse != null) {
                    // Save current trip info locally.
                    val journey = Journey(
                        startTripResponse.tripId,
                        startTripResponse.status,
                        startTripResponse.venue,
                        startTripResponse.destination!!,
                        startTripResponse.startTime,
                        startTripResponse.eta
                    )
                    // The trip is saved first, then the notification is sent, and only then is Ok
                    // posted to the callback.
                    Journey.saveCurrentTrip(context, journey)
                    dependencies.stateStore.notificationHandler.handleJourneyUpdate(
                        context,
                        journey
                    )
                    callback?.let { cb -> MainScope().launch { cb.invoke(Result.Ok(journey)) } }
                } else {
                    callback?.let { cb -> MainScope().launch { cb.invoke(Result.Err<Journey, PilgrimTripException>(
                        PilgrimTripException(
                            PilgrimTripException.Reason.NetworkError
                        )
                    )) } }
                }
            } catch (e: Exception) {
                dependencies.getPreferences()
                    .log(LogLevel.ERROR, e.message,e)
                callback?.let { cb -> MainScope().launch { cb.invoke(Result.Err<Journey, PilgrimTripException>(
                    PilgrimTripException(
                        PilgrimTripException.Reason.Other(e)
                    )
                )) } }
            }
        } }
    }

    /**
     * Needs no location and does not take startTripMutex. handleTripResult then either reports a
     * failure or clears the trip with status CANCELED.
     */
    fun cancelTrip(callback: ((PilgrimTripException) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val sdk = PilgrimSdk.get()
            val currentJourney = sdk.getCurrentJourney(context)
            if (currentJourney == null) {
                callback?.let { cb -> MainScope().launch { cb.invoke(
                    PilgrimTripException(
                        PilgrimTripException.Reason.TripNotActive
                    )
                ) } }
                return@launch
            }
            // This lookup and the request are not inside a try block, so an exception here ends
            // the coroutine without invoking the callback.
            val requests = Requests.instance
                ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
            val response = dependencies.settingsStore
                .execute(requests.cancelTrip(currentJourney.tripId))
            handleTripResult(currentJourney, Journey.Status.CANCELED, response, callback)
        }
    }

    /**
     * Completing a trip sends the current location and the component's sessionId with the trip id.
     * A failed location lookup ends the call before any request is made.
     */
    fun completeTrip(callback: ((PilgrimTripException) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val sdk = PilgrimSdk.get()
            val currentJourney = sdk.getCurrentJourney(context)
            if (currentJourney == null) {
                callback?.let { cb -> MainScope().launch { cb.invoke(
                    PilgrimTripException(
                        PilgrimTripException.Reason.TripNotActive
                    )
                ) } }
                return@launch
            }

            val location = LocationUtils.getLocation(
                context,
                LocationServices.getFusedLocationProviderClient(context),
                dependencies.store,
                dependencies.getPreferences()
            )

            if (location.isOk()) {
                // Covers the request and handleTripResult, so an exception from either is logged
                // and reported as Reason.Other(e).
                try {
                    val foursquareLocation = FoursquareLocation(location.getOrNull()!!.lastLocation)
                    val sessionId =
                        dependencies.sessionId
                    val requests = Requests.instance
                        ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
                    val response = dependencies.settingsStore
                        .execute(
                            requests.completeTrip(
                                currentJourney.tripId,
                                foursquareLocation,
                                sessionId
                            )
                        )
                    handleTripResult(currentJourney, Journey.Status.COMPLETED, response, callback)
                } catch (e: Exception) {
                    dependencies.getPreferences()
                        .log(LogLevel.ERROR,e.message,e)
                    callback?.let { cb -> MainScope().launch { cb.invoke(
                        PilgrimTripException(
                            PilgrimTripException.Reason.Other(e)
                        )
                    ) } }
                }
            } else {
                callback?.let { cb -> MainScope().launch { cb.invoke(
                    PilgrimTripException(
                        PilgrimTripException.Reason.LocationNotAvailable(location.getErr())
                    )
                ) } }
            }
        }
    }

    /**
     * Same as completeTrip but without a location lookup, so completion can still be requested
     * when no location fix is available; the trip ends with status COMPLETED.
     */
    fun completeTripWithoutLocation(callback: ((PilgrimTripException) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val sdk = PilgrimSdk.get()
            val currentJourney = sdk.getCurrentJourney(context)
            if (currentJourney == null) {
                callback?.let { cb -> MainScope().launch { cb.invoke(
                    PilgrimTripException(
                        PilgrimTripException.Reason.TripNotActive
                    )
                ) } }
                return@launch
            }
            val requests = Requests.instance
                ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
            val response = dependencies.settingsStore
                .execute(requests.completeTripWithoutLocation(currentJourney.tripId))
            handleTripResult(currentJourney, Journey.Status.COMPLETED, response, callback)
        }
    }

    /**
     * Shared ending for cancel and complete. An unsuccessful response or a null body leaves the
     * stored trip in place and posts NetworkErrorLambda. Success clears the trip, sends one
     * notification and posts ResetTripLambda. Both lambdas receive the callback and null and are
     * cast to a suspend block for MainScope.launch.
     */
    private fun handleTripResult(
        journey: Journey,
        status: Journey.Status,
        response: ApiResponse<out BasePilgrimResponse>,
        callback: ((PilgrimTripException) -> Unit)?
    ) {
        val data = response.getData()
        if (!response.isSuccessful || data == null) {
            callback?.let { cb -> MainScope().launch(
                block = NetworkErrorLambda(
                    cb, null
                ) as suspend CoroutineScope.() -> Unit
            ) }
            return
        }
        // The notification gets a copy of the journey carrying the final status, because the
        // stored trip has already been cleared and still holds the status from before the request.
        Journey.clearTrip(context)
        dependencies.stateStore.notificationHandler.handleJourneyUpdate(
            context,
            journey.copy(status = status)
        )
        callback?.let { cb -> MainScope().launch(
            block = ResetTripLambda(
                cb, null
            ) as suspend CoroutineScope.() -> Unit
        ) }
    }

    /**
     * Empty body; stopping leaves any stored trip in place.
     */
    override fun onStop(context: Context) {
    }

    /**
     * Empty body; detaching leaves the stored trip and the lateinit fields unchanged.
     */
    override fun onDetach() {
    }

}
