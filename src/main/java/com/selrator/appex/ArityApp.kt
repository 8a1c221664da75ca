package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.logging.ArityLogging
import java.text.ParseException
import java.util.Date

/**
 * The default methods here only convert arguments or fill in page 0 before calling an abstract
 * overload. An implementation has to provide only the abstract members to support every overload.
 */
interface ArityApp {

    /**
     * Retrieves the current instance of [ArityConfig] containing configuration data about the AppEx instance.
     * @return The current [ArityConfig].
     */
    val config: ArityConfig

    /**
     * Retrieves the current instance of [ArityLogging] to configure logging.
     * @return The current [ArityLogging], if any.
     */
    val logger: ArityLogging?

    /**
     * Performs any necessary cleanup operations in preparation for the application to be shutdown.
     */
    fun shutdown()

    /**
     * Performs any necessary cleanup operations in preparation for the application to be shutdown.
     * @param shutdownCallback an [ShutdownCallback] that will be executed if the shutdown process
     * completes.
     */
    fun shutdown(shutdownCallback: ShutdownCallback)

    /**
     * Indicates if initialization has been completed.
     * @return `true` if initialization has been completed.
     */
    val isInitialized: Boolean

    /**
     * Indicates if initialization is running in the background.
     * @return `true` if initialization is running.
     */
    fun isRunning(): Boolean

    /**
     * Retrieves current information about the user.
     * @return Current [CoreArityProvider.ArityUser] information.
     */
    fun fetchArityUser(): CoreArityProvider.ArityUser

    /**
     * Retrieves the identifier of this app installation.
     */
    fun fetchAppInstallIdentifier(): String

    /**
     * Register a [TokenRefreshListener] to receive callbacks for when Arity components report expired
     * tokens.
     * @param listener the [TokenRefreshListener].
     */
    fun registerTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * Unregister a previously registered [TokenRefreshListener].
     * @param listener the [TokenRefreshListener].
     */
    fun unregisterTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * Register an [ExceptionManager.ArityExceptionListener] to receive callbacks for when Arity components report
     * exceptions.
     * @param listener the [ExceptionManager.ArityExceptionListener].
     */
    fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener)

    /**
     * Unregister a previously registered [ExceptionManager.ArityExceptionListener].
     * @param listener the [ExceptionManager.ArityExceptionListener].
     */
    fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener)

    /**
     *  Updates an existing ADID.
     */

    fun updateAdId(adId: String, listener: UpdateListener)

    /**
     *  Fetch ADID
     */

    fun fetchAdId(): String

    /**
     * Updates the stored metadata string.
     */
    fun updateMetaData(metaData: String?)

    /**
     * Fetch Meta Data
    **/

    fun fetchMetaData(): String
    /**
     * Opts the user out of the sale of data.
     */

    fun dataSaleOptOut(listener: UpdateListener)

    /**
     * Checks if the trial has expired
     **/

    fun isTrialExpired(): Boolean

    /**
     * trial expiration date from SDK.
     **/

    fun getTrialExpiration(): Long?

    /**
     * indicate if device is in a trial
     **/

    fun isInTrial(): Boolean

    /**
     * indicate if device is in a trip
     **/

    fun isInTrip(): Boolean
    /**
     * fetch the current Driving Engine Status
     */


    fun fetchDrivingEngineStatus(): DrivingEngineStatus

    /**
     * Takes a Long start and delivers a FuelEfficiencyScoreInfo. The tripId overload below takes a
     * String and delivers FuelEfficiencyScoreDetail, so the argument type decides the result type.
     */
    fun fetchFuelEfficiencyInfo(since: Long, listener: QueryListener<FuelEfficiencyScoreInfo>)

    /**
     * Targets a single trip and returns detail, unlike the since-based summary above.
     */
    fun fetchFuelEfficiencyInfo(tripId: String, listener: QueryListener<FuelEfficiencyScoreDetail>)
    /**
     * Stops the current trip.
     */

    fun stopTrip()


    /**
     * When called, marks the current user as opted out from all operations, in addition to shutting down
     * the Arity framework.
     */
    fun optOut()

    /**
     * When called, marks the current user as opted out from all operations, in addition to shutting down
     * the Arity framework.
     *
     * @param shutdownCallback A [ShutdownCallback] to receive the result of the shutdown events.
     */
    fun optOut(shutdownCallback: ShutdownCallback)

    /**
     * @param tripId the trip to update
     * @param vehicleMode the new vehicle passenger mode
     * @param listener receives the result of the update
     * @see UpdateListener
     */
    fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: UpdateListener
    )


    /**
     * Uploads any log files that have been saved locally.
     */
    fun uploadLogs()

    /**
     *  Use this function to fetch the score.
     *
     *  @param listener receives the score or the failure
     */
    fun fetchScore(listener: QueryListener<Score>)

    /**
     * Shares the QueryListener<Score> type with fetchScore, so the same listener can serve both
     * calls.
     */
    fun fetchSimpleScore(listener: QueryListener<Score>)

    /**
     * Returns the value directly instead of through a listener, so the caller receives it
     * synchronously.
     */
    fun fetchCurrentDeviceLanguage(): String

    fun fetchCurrentDeviceLocale(): String

    fun fetchCurrentDeviceCountry(): String

    /**
     * Registeres listener for driving events
     *
     * @see TripEvent
     */

    fun registerDrivingEvents(listener: TripEvent): ArityApp

    /**
     * Returns Unit, unlike registerDrivingEvents, which returns this ArityApp so calls can be
     * chained.
     */
    fun unregisterDrivingEvents(listener: TripEvent)

    /**
     * Act as a Notifier that a trip can be deleted/deprecated if it's unwanted by the user.
     *
     * @param tripId of the intended trip
     * @param rejectionReason the reason for the removal.
     * @param listener receives the result of the update.
     * @see UpdateListener
     */
    fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: UpdateListener
    )


    /**
     * Act as a Notifier if Trip Rejected and to be restored rather than deleted.
     *
     * @param tripId of the intended trip
     * @param listener receives the result of the update.
     * @see UpdateListener
     */
    fun restoreTripToScoring(tripId: String, listener: UpdateListener)



    /**
     * Collect Trip by TripId with the events
     *
     * Return the details of the trip matching the specified trip identifier. If the {@code includeEvents} flag is set to {@code true},
     * the events associated with the trip will also be returned.
     *
     * @param tripId the identifier for the trip being queried.
     * @param includeEvents specifies whether or not to include driving events in the response.
     * @param listener A [QueryListener] to receive the query results, or any Failures resulting from the query.
     */
    @Throws(ParseException::class)
    fun fetchTripDetails(tripId: String, includeEvents: Boolean, listener: QueryListener<TripDetail>)

    // fetch Trips
    @Throws(ParseException::class)
    fun fetchTrips(since: Long, until: Long, pageNumber: Int, listener: QueryListener<TripIntelInfo>)

    /**
     * Date.time gives milliseconds since the epoch, so the Long overloads receive since and until
     * in epoch milliseconds. For example, new Date(1000L) passes 1000.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Date, until: Date, pageNumber: Int, listener: QueryListener<TripIntelInfo>) {
        fetchTrips(since.time, until.time, pageNumber, listener)
    }

    /**
     * Passes page 0, which is the same default used by every fetchTrips overload that takes no
     * pageNumber.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Long, until: Long, listener: QueryListener<TripIntelInfo>) {
        fetchTrips(since, until, 0, listener)
    }

    /**
     * Goes through the Date/pageNumber overload with page 0, which then converts both dates to
     * epoch milliseconds.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Date, until: Date, listener: QueryListener<TripIntelInfo>) {
        fetchTrips(since, until, 0, listener)
    }

    @Throws(ParseException::class)
    fun fetchTrips(since: String, until: String, dateFormatString: String, pageNumber: Int, listener: QueryListener<TripIntelInfo>)

    /**
     * Passes page 0 and keeps the same dateFormatString, so parsing rules match the paged string
     * overload.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: String, until: String, dateFormatString: String, listener: QueryListener<TripIntelInfo>) {
        fetchTrips(since, until, dateFormatString, 0, listener)
    }

    /**
     * Takes no date range or page, so results are bounded only by the implementation.
     */
    @Throws(ParseException::class)
    fun fetchAllTrips( listener: QueryListener<TripIntelInfo>)

    /**
     * In the five-argument overloads, pageSize comes before pageNumber. The four-argument
     * overloads take a single Int, and that Int is pageNumber, not pageSize. Swapping the order
     * compiles without error and queries the wrong page.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Long, until: Long, pageSize: Int, pageNumber: Int, listener: QueryListener<TripIntelInfo>)

    /**
     * Converts both dates to epoch milliseconds and keeps pageSize and pageNumber in the same
     * order as the Long overload.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Date, until: Date, pageSize: Int, pageNumber: Int, listener: QueryListener<TripIntelInfo>) {
        fetchTrips(since.time, until.time, pageSize, pageNumber, listener)
    }

    /**
     * Has the same pageSize-then-pageNumber order as the Long and Date five-argument overloads.
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: String, until: String, dateFormatString: String, pageSize: Int, pageNumber: Int, listener: QueryListener<TripIntelInfo>)


    /**
     * Query for the current user commute
     *
     * Returns a collection of Commute Events matching the specified commute identifier in the commute request.
     *
     * @param request A [CommuteRequest] that provides information related to the commute to be retrieved.
     * @param listener  A [QueryListener] to receive the query results, or any Failures resulting from the query.
     */

    fun fetchUserCommutes(request: CommuteRequest, listener: QueryListener<UserCommutes>)


    /**
     * Save a user commute
     *
     * Saves the commute with the given commute identifier.
     *
     * @param commuteId The identifier of the commute to be saved.
     * @param listener  A [QueryListener] to receive the result, or any Failures resulting from the save.
     */
    fun saveUserCommute(commuteId: String, listener: QueryListener<String>)


    /**
     * Takes the same CommuteRequest and delivers the same UserCommutes type as fetchUserCommutes,
     * so a listener written for one fits the other.
     */
    fun fetchUserPredictiveMobility(request: CommuteRequest, listener: QueryListener<UserCommutes>)


    /**
     * Bounded by both since and until. The one-argument overload below bounds only the start.
     */
    fun fetchDailyDriverPulse(since: Long, until: Long, listener: QueryListener<DailyDriverPulse>)


    /**
     * Takes only a start time and has the same result type as the ranged overload.
     */
    fun fetchDailyDriverPulse(since: Long, listener: QueryListener<DailyDriverPulse>)


    /**
     * A String tripId selects this overload, which returns DailyDriverPulseDetail rather than
     * DailyDriverPulse.
     */
    fun fetchDailyDriverPulse(tripId: String, listener: QueryListener<DailyDriverPulseDetail>)


    /**
     * Keyed by tripId like fetchTripDetails, but it delivers a TripGeopointDetail instead.
     */
    fun fetchTripGeopointTrails(tripId: String, listener: QueryListener<TripGeopointDetail>)

    /**
     * An empty commuteId is reported through listener.onFailure and never reaches the id-based
     * overload. Nothing is thrown, and no request is made for it.
     */
    fun saveUserCommute(commute: Commute, listener: QueryListener<String>) {
        if (commute.commuteId.isNotEmpty()) {
            saveUserCommute(commute.commuteId, listener)
        }else {
            listener.onFailure(Exception("Commute Save error: The commute you are attempting to save does not have a commute id."))
        }

    }

    /**
     * Builds a CommuteRequest that carries only the commuteId and passes it to the request-based
     * overload. The listener therefore gets the same results and failures as that overload.
     */
    fun fetchUserCommutes(commuteId: String, listener: QueryListener<UserCommutes>){
        val commute = CommuteRequest.Builder().commuteId(commuteId).build()
        fetchUserCommutes(commute, listener)
    }

    /**
     * Requests a refresh of the tokens.
     */
    fun refreshTokens()

    /**
     * Initializes the Appex SDK with the given callback.
     *
     * @param callback a Callback that will be invoked when initialization is success, failure, or trial expiration
     * @return Current [ArityApp] instance
     */

    fun init(callback: InitializationCallback): ArityApp

    /**
     * Initializes the Appex SDK with the given [orgId], [userId] and [deviceId].
     *
     */

    fun init(
        orgId: String?,
        userId: String?,
        deviceId: String?,
        callback: InitializationCallback = AritySDK.getProvider()
    ): ArityApp

    /**
     * Restart the SDK with the given callback
     *
     * @param callback     a callback that will be invoked when initialization is success, failure, or trial expiration
     */
    fun restart(callback: InitializationCallback)


    /**
     * Restart the SDK
     */
    fun restart()


    /**
     * Logs out of the SDK
     */
    fun logOut()

    /**
     * Logs out of the SDK.
     * @param callback a [ShutdownCallback] that will be executed when the shutdown completes
     */
    fun logOut(callback: ShutdownCallback)

    /**
     * Starts a mocked trip using the provided configuration.
     *
     * @param mockConfig the configuration for the mocked trip.
     */
    fun startMockTrip(mockConfig: MockConfig)

    /**
     * Returns the name as a String. fetchFrameworkVersionCode returns the numeric code as an Int.
     */
    fun fetchFrameworkVersionName(): String

    /**
     * Returns an Int, so callers can compare codes numerically.
     */
    fun fetchFrameworkVersionCode(): Int






    /**
     * An interface for receiveing callbacks indicating if an [ArityApp] was initialized
     * successfully or if a failure occurred.
     */
    interface InitializationCallback {
        /**
         * Implement this method to receive callbacks when initialization is successfully completed.
         */
        fun onArityInitializationSuccess(arity: ArityApp, type: InitializationType)

        /**
         * Implement this method to receive callbacks when a failure occurs during initialization.
         *
         * @param e The Failure that occurred.
         */
        fun onArityInitializationFailure(e: ArityInitializationFailure) {}

        /**
         * indicate app is in trial only and callback on TrialExpired
         */
        fun onTrialExpired() {}
    }

    /**
     * An interface for receiving callbacks when shutting down the [ArityApp].
     */
    interface ShutdownCallback {
        /**
         * Implement this method to receive callbacks when shutting down the [ArityApp] is completed.
         */
        fun onArityShutdownCompleted()
    }

    /**
     * An interface for callbacks indicating whether or not an update to the [ArityApp] was successful.
     */
    interface UpdateListener : FailureListener {
        /**
         * Implement this method to receive callbacks when the update was successful.
         */
        fun onSuccess()
    }

    /**
     * FailureListener is responsible for returning Failures to the original caller. The Failure object
     * contains more information about the Failure that occurred during processing.
     */
    interface FailureListener {
        /**
         * Returns the reason for the failure
         *
         * @param e Reason for the failure
         */
        fun onFailure(e: Exception)
    }

    /**
     * QueryListener is responsible for returning queries and Failures to the original caller. The Failure object
     * contains more information about the Failure that occurred during processing.
     *
     * @param T The type of query to be used during data retrieval.
     */
    interface QueryListener<T> : FailureListener {
        /**
         * Return the results from the specified query
         *
         * @param data The results returned from the query
         */
        fun onResult(data: T)
    }

    /**
     * Passed to onArityInitializationSuccess so that callers can tell a new session from a
     * reauthorization or a reconnect.
     */
    enum class InitializationType {
        /**
         * New AppEx session
         */
        NEW,

        /**
         * Existing AppEx session reauthorized
         */
        REAUTH,

        /**
         * AppEx reconnected after being shut down
         */
        RECONNECT
    }


}
