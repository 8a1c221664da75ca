/*
 * Records SDK events and exceptions, keeps them in a local event database, and uploads them in
 * batches to the configured logging endpoint. logEvent and logException run on the injected
 * coroutine scope: each reports the message to the optional host provider and builds an Event
 * carrying default device-state details. The event is then either stored through writeToLog or,
 * for exceptions when real-time sync is on and a session exists, uploaded at once. Storing an
 * event triggers sync, which proceeds only when a session exists, no cycle is in flight, and the
 * interval since lastSync has passed, unless forced. A cycle fetches unsynced rows, uploads them
 * as one request, records their status, then clears isSyncing and calls the DAO's
 * deleteSyncedItems.
 */
package com.selrator.appex.logging

import android.content.SharedPreferences

import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.squareup.moshi.Moshi

import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope

import org.koin.dsl.bind
import org.koin.dsl.module

import kotlinx.coroutines.Dispatchers
import android.util.Log
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.EventDetail
import com.selrator.appex.logging.data.SdkInfo
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.LoggingEndpoint
import com.selrator.appex.logging.http.request.LoggingMetaDataSchema
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.selrator.appex.logging.http.request.LoggingSchema
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Koin module that provides [ArityLoggingImpl] as [ArityLogging].
 * Dependencies left null are resolved from the Koin scope; the logging provider is optional.
 */
fun arityLoggingModule(
    moshi: Moshi? = null,
    loggingConfig: LoggingConfig? = null,
    snapshot: DeviceSnapshot? = null,
    coroutineScope: CoroutineScope? = null,
    loggingProvider: LoggingProvider? = null,
    sharedPreferences: SharedPreferences? = null,
    arityLoggingDb: ArityLoggingDb? = null,
    loggingConverter: LoggingConverter? = null
) = module {
    // Each argument passed here takes precedence over the Koin lookup, so any subset of
    // dependencies can be supplied directly while the rest come from the Koin scope.
    single {
        val resolvedMoshi: Moshi = moshi ?: get()
        val resolvedConfig: LoggingConfig = loggingConfig ?: get()
        val resolvedSnapshot: DeviceSnapshot = snapshot ?: get()
        // Unlike the other dependencies, the scope is never looked up in Koin. Without an
        // argument, a new scope is built from Dispatchers.IO.
        val resolvedScope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO)
        val resolvedPreferences: SharedPreferences = sharedPreferences ?: get()
        val resolvedDb: ArityLoggingDb = arityLoggingDb ?: get()
        val resolvedConverter: LoggingConverter = loggingConverter ?: get()
        // getOrNull yields null when no LoggingProvider is declared, and the catch maps any
        // exception from the lookup to null as well, so the instance is still built and
        // reportToProvider uses its fallbacks.
        val resolvedProvider: LoggingProvider? = try {
            loggingProvider ?: getOrNull()
        } catch (e: Exception) {
            // The logging provider is optional
            null
        }
        // Arguments are positional, so they must follow the constructor order, where the database
        // comes before the preferences, unlike the resolution order above.
        ArityLoggingImpl(
            resolvedMoshi,
            resolvedConfig,
            resolvedSnapshot,
            resolvedScope,
            resolvedProvider,
            resolvedDb,
            resolvedPreferences,
            resolvedConverter
        )
    } bind ArityLogging::class
}

/**
 * Lets an AtomicReference back a delegated property, as isSyncing does; every read is one get, so
 * a value set on any thread is visible to readers.
 */
operator fun <Y> AtomicReference<Y>.getValue(thisRef: Any?, property: KProperty<*>): Y {
    return get()
}

/**
 * Pairs with getValue; the owner and property are ignored, so each delegated property needs its
 * own AtomicReference.
 */
operator fun <Y> AtomicReference<Y>.setValue(thisRef: Any?, property: KProperty<*>, value: Y) {
    set(value)
}

internal class ArityLoggingImpl constructor(
    val moshi: Moshi,
    val loggingConfig: LoggingConfig,
    val snapshot: DeviceSnapshot,
    val coroutineScope: CoroutineScope,
    val loggingProvider: LoggingProvider?,
    val loggingDatabase: ArityLoggingDb,
    val sharedPreferences: SharedPreferences,
    val loggingConverter: LoggingConverter
) : ArityLogging {
    /**
     * Set by checkAndStartSyncCycle and cleared only in endSyncCycle, so while it is true every
     * further sync request returns without running.
     */
    internal var isSyncing: Boolean by AtomicReference(false)

    /**
     * inject is lazy, so the endpoint is resolved from Koin on first upload and then shared by
     * every instance through the companion.
     */
    private companion object : KoinKomponent {
        const val LAST_LOG_SYNC = "last_log_sync"
        val injectedLoggingEndpoint: LoggingEndpoint by inject()
    }

    /**
     * Persists across process restarts; both accessors lock on the preferences object, and apply
     * updates the in-memory value at once while writing to disk asynchronously.
     */
    internal var lastSync: Long
        get() = synchronized(sharedPreferences) {
            sharedPreferences.getLong(LAST_LOG_SYNC, 0L)
        }
        set(value) = synchronized(sharedPreferences) {
            sharedPreferences.edit().putLong(LAST_LOG_SYNC, value).apply()
        }

    /**
     * A missing value reads as 0, so the first construction stamps the current time, and the first
     * unforced sync then waits a full syncInterval rather than running at once.
     */
    init {
        if (lastSync == 0L) {
            lastSync = System.currentTimeMillis()
        }
    }


    private val loggingEndpoint: LoggingEndpoint
        get() = injectedLoggingEndpoint

    /**
     * Returns silently when there is no session, a cycle is running, or, unless forced, the
     * interval has not elapsed; in those cases onSync never runs, so a caller's onComplete is not
     * invoked.
     */
    internal fun checkAndStartSyncCycle(force: Boolean = false, onSync: suspend (DeviceSnapshot.DeviceSession) -> Unit) {
        val session = snapshot.session

        if (session == null || isSyncing || (!force && !syncIntervalHasElapsed())) {
            return
        }

        // lastSync is stamped before the upload starts, so a failed cycle still pushes the next
        // unforced attempt back by a full interval.
        lastSync = System.currentTimeMillis()
        // The flag is set on the calling thread before the coroutine launches, so a caller
        // arriving after this line is turned away by the check above.
        isSyncing = true
        coroutineScope.launch {
            onSync(session)

        }
    }

    /**
     * Failures go only to the device log, so rows already marked synced remain until a later
     * cycle's cleanup succeeds.
     */
    internal suspend fun deleteSyncedItems() {
            try {
                loggingDatabase.eventDao().deleteSyncedItems(true) // TODO: The first paramater is unnecesary since this function is ONLY called from sync
            } catch (ex: Exception) {
                writeToDeviceLog("deleteSyncedItems Failed", ex)
            }
    }

    /**
     * Clears isSyncing before launching onComplete, so a sync triggered from within the completion
     * can start a new cycle.
     */
    internal fun endSyncCycle(onComplete: suspend () -> Unit) {
        isSyncing = false
            coroutineScope.launch {
                onComplete()
            }
    }

    /**
     * Returns only rows not yet marked synced; rows left unsynced after a failed upload are
     * fetched again on the next cycle.
     */
    internal suspend fun fetchDatabaseModels(): List<EventModel> {
        return loggingDatabase.eventDao().query(isSynced = false)
    }

    /**
     * Logs a marker event first and runs a forced sync only once that write reports no error; a
     * write error goes straight to onComplete. Example: a null reason gives the description "Force
     * Log Sync: Reason undisclosed".
     */
    override fun forceSync(reason: String?, onComplete: (ArityLogging.ArityLoggingException?) -> Unit) {
        if (loggingConfig.isLoggingEnabled) {
            // A force sync will log an event that we're force syncing, then sync
            logEvent(
                    eventDescription = "Force Log Sync: ${reason ?: "Reason undisclosed"}",
                    eventId = "logging.force_sync",
                    onComplete = { writeError: ArityLogging.ArityLoggingException? ->
                        if (writeError == null) sync(force = true, onComplete = onComplete)
                        else synchronized(onComplete) {onComplete(writeError)}
                    }
            )
        } else {
            // With logging disabled, the caller gets an error immediately, and nothing is logged
            // or synced.
            synchronized(onComplete) {onComplete(ArityLogging.ArityLoggingException("Logging module has been disabled"))}
        }
    }

    /**
     * Combines the session's device id with the snapshot's hardware, carrier, OS and locale
     * values; a null osApi becomes the text "null", and an exception from the locale getter
     * propagates to the caller.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun generateDeviceInfo(session: DeviceSnapshot.DeviceSession): DeviceInfo {
        return DeviceInfo(deviceId=session.deviceId,
                            make=snapshot.make,
                            model=snapshot.model,
                            carrier=snapshot.carrier,
                            osVersion=snapshot.osVersion,
                            osApi=snapshot.osApi.toString(),
                            deviceLocale=snapshot.locale)
    }

    /**
     * Details pass through generateEventDetails, so every Event carries the eight default
     * device-state entries ahead of the caller's own.
     */
    internal fun generateEvent(eventId: String, eventDescription: String, eventDate: Long, details: Map<String, String>): Event {
        return Event(eventId=eventId, description=eventDescription, details=generateEventDetails(details), date=eventDate)
    }

    /**
     * Defaults come first in a fixed order, followed by custom pairs in the map's iteration order;
     * a custom key such as "app.state" adds a second entry rather than replacing the default.
     * Getter exceptions from the defaults are thrown before the try and reach the caller.
     */
    internal fun generateEventDetails(details: Map<String, String>): List<EventDetail> {
        val eventDetails = mutableListOf<EventDetail>()

        // Add the default event details
        eventDetails.add(EventDetail("app.state", snapshot.applicationState.toString()))
        eventDetails.add(EventDetail("de.running", snapshot.isRunning.toString()))
        eventDetails.add(EventDetail("device.network_type", snapshot.networkType))
        eventDetails.add(EventDetail("sdk.enabled", snapshot.isEnabled.toString()))
        eventDetails.add(EventDetail("sdk.opted_in", snapshot.isOptedIn.toString()))
        eventDetails.add(EventDetail("sdk.in_a_trip", snapshot.isInATrip.toString()))
        eventDetails.add(EventDetail("user.authorization.location", snapshot.locationPermission))
        eventDetails.add(EventDetail("user.authorization.motion_and_fitness", snapshot.motionAndFitnessPermission))

        // Add any custom event details
        try {
            // Example: details {"trip.id" to "7"} yield nine entries, the last being
            // EventDetail("trip.id", "7").
            if (details.isNotEmpty()) {
                details.keys.forEach { key: String ->
                    eventDetails.add(EventDetail(key, details[key] ?: ""))
                }
            }
        } catch (ex: Exception) {
            // Ignored; the default details are still returned
        }
        return eventDetails
    }

    /**
     * Builds a new map, so the caller's map is only read, then adds the message and the full stack
     * trace; these two keys overwrite caller entries with the same names, and a null message is
     * stored as "unknown".
     */
    internal fun generateExceptionDetailsMap(
        details: Map<String, String>,
        ex: Exception
    ): Map<String, String> {
        val detailsMap = mutableMapOf<String, String>()
        if (details.isNotEmpty()) {
            detailsMap.putAll(details)
        }
        detailsMap["exception.message"] = ex.message ?: "unknown"
        detailsMap["exception.stack"] = Log.getStackTraceString(ex)
        return detailsMap
    }

    /**
     * The same session feeds both device info and SDK info, so the device ids in one payload
     * always match.
     */
    internal fun generateLoggingSchema(deviceSession: DeviceSnapshot.DeviceSession, it: List<Event>) = LoggingSchema(deviceInfo = generateDeviceInfo(deviceSession), sdkInfo = generateSdkInfo(deviceSession), events = it)

    /**
     * Carries orgId, userId and deviceId, the same values that generateSdkInfo puts inside the
     * schema.
     */
    internal fun generateMetaInfo(deviceSession: DeviceSnapshot.DeviceSession) = LoggingMetaDataSchema(
        orgId = deviceSession.orgId,
        userId = deviceSession.userId,
        deviceId = deviceSession.deviceId)

    /**
     * appVersionCode is nullable, so a missing code is sent as the text "null".
     */
    internal fun generateSdkInfo(session: DeviceSnapshot.DeviceSession): SdkInfo {
        return SdkInfo(orgId=session.orgId, deviceId=session.deviceId, userId=session.userId, appPackageName=snapshot.appPackage, appVersionName=snapshot.appVersion, appVersionCode=snapshot.appVersionCode.toString(), sdkVersion=snapshot.sdkVersion, drivingEngineVersion=snapshot.drivingEngineVersion)
    }

    /**
     * Turns a failed batch upload into an "Upload failed" exception event that holds the JSON of
     * the rejected payload; logException only launches work, so this catch mainly sees
     * payloadToJson errors.
     */
    internal fun logBeforeRetry(payload: LoggingMetaInfoRequest, ex: Exception) {
        try {
            val stringRep = loggingConverter.payloadToJson(payload)
            logException(
                "Upload failed",
                ex,
                mutableMapOf("exception.failed_payload" to stringRep))
        } catch (ex: Exception) {
            writeToDeviceLog("logBeforeRetry Failed", ex)
        }
    }

    @SuppressWarnings("NotImplementedDeclaration")
    override fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String, String>,
        onComplete: (ArityLogging.ArityLoggingException?) -> Unit
    ) {
        // Returns at once, and onComplete is called later from the scope's coroutine; the provider
        // report launches its own coroutine and is not ordered with the database write.
        coroutineScope.launch {
            // 1. report it to the logging provider, which reports it to host app
            reportToProvider(LoggingProvider.LoggingEventType.INFO, eventDescription)
            // Any exception while building the event, including one from DeviceSnapshot getters,
            // reaches onComplete as "Logging Event Failed" with the original exception as cause.
            try {
                // 2. get a hold of an event object; here, we generate a default set of event details defined by the logging spec
                val event = generateEvent(
                    eventDescription = eventDescription,
                    eventId = eventId,
                    eventDate = eventDate,
                    details = details
                )
                // 3. add this event to a local database for temporary storage
                writeToLog(event = event, onComplete = onComplete)

            } catch (ex: Exception) {
                writeToDeviceLog("logEvent failed", ex);
                synchronized(onComplete) {onComplete(ArityLogging.ArityLoggingException("Logging Event Failed", ex))}
            }
        }
    }

    @SuppressWarnings("NotImplementedDeclaration")
    override fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String>,
        onComplete: (ArityLogging.ArityLoggingException?) -> Unit
    ) {
        coroutineScope.launch {
            // 1. report it to the logging provider, which reports it to host app
            reportToProvider(LoggingProvider.LoggingEventType.ERROR, exception.message ?: "Unknown Exception", exception)
            try {
                // 2. get a hold of an event object; here, we generate a default set of event details defined by the logging spec
                val exceptionDetails = generateExceptionDetailsMap(details, exception)
                // The id is always "exception", and the date is when this coroutine runs, not when
                // the caller's exception occurred.
                val event = generateEvent(
                    eventDescription = description,
                    eventId = "exception",
                    eventDate = System.currentTimeMillis(),
                    details = exceptionDetails
                )
                // TODO: handle calling onComplete twice
                // 3. log the exception in real time if the sdk is configured to do so and a session exists, falling back to local storage
                if (loggingConfig.shouldSyncExceptionsInRealTime) {
                    // With a session, the event goes to the endpoint instead of the database; a
                    // failed upload reports "Exception Upload Failed" to onComplete, and only an
                    // exception while building the payload falls back to writeToLog.
                    snapshot.session?.let { writeExceptionInRealtime(it, event, onComplete) } ?: writeToLog(event, onComplete)
                } else {
                    // 3. add this event to a local database for temporary storage
                    writeToLog(event = event, onComplete = onComplete)
                }
            } catch (ex: Exception) {
                writeToDeviceLog("logException failed", ex);
                synchronized(onComplete) {
                    onComplete(ArityLogging.ArityLoggingException("Logging Exception Failed", ex))
                }
            }
        }
    }
    /**
     * Maps the upload result onto the callback contract: true gives null, and false gives an
     * "Exception Upload Failed" error.
     */
    internal fun handleWriteResult(writeResult: Boolean): ArityLogging.ArityLoggingException? {
        var loggingException: ArityLogging.ArityLoggingException? = null
        if (!writeResult) {
            loggingException = ArityLogging.ArityLoggingException("Exception Upload Failed")
        }
        return loggingException
    }

    /**
     * Returns the launched Job, which no caller waits for. It uses the provider if present;
     * otherwise it writes an error line when logging is enabled, or an info line with the message
     * when disabled. The default Throwable gives the provider a stack trace instead of null.
     */
    internal fun reportToProvider(
        type: LoggingProvider.LoggingEventType,
        message: String,
        throwable: Throwable = Throwable()
    ) = coroutineScope.launch {
        try {
            if (loggingProvider != null) {
                loggingProvider.onEvent(type, message, throwable)
            } else if (loggingConfig.isLoggingEnabled) {
                writeToDeviceLog("reportToProvider: loggingProvider = null", Throwable())
            } else {
                Log.i("Arity Logging ", message)
            }
        } catch (ex: Exception) {
            writeToDeviceLog("reportToProvider Failed", ex);
        }
    }

    /**
     * Save failures are only written to the device log, so writeToLog still reports success to its
     * caller.
     */
    internal suspend fun saveEventToDatabase(model: EventModel) {
        try {
            loggingDatabase.eventDao().save(model)
        } catch (ex: Exception) {
            writeToDeviceLog("saveEventToDatabase Failed", ex);
        }
    }

    /**
     * onComplete fires only if checkAndStartSyncCycle actually starts a cycle.
     */
    override fun sync(onComplete: (ArityLogging.ArityLoggingException?) -> Unit) {
        if (loggingConfig.isLoggingEnabled) {
            sync(
                force = false,
                onComplete = onComplete
            )
        } else {
            synchronized(onComplete) {onComplete(ArityLogging.ArityLoggingException("Logging module has been disabled"))}
        }
    }

    /**
     * Runs inside the coroutine launched by checkAndStartSyncCycle. An empty table, or zero events
     * after conversion, skips the upload but still ends the cycle and reports success. Example:
     * three unsynced rows that convert to two events still produce one request, and all three ids
     * are marked with its result.
     */
    internal fun sync(force: Boolean, onComplete: (ArityLogging.ArityLoggingException?) -> Unit) {
        checkAndStartSyncCycle(force) { session ->
            var syncFailed = false
            try {
                // 1. Fetch all of the models from the database
                fetchDatabaseModels()

                    // 2. If there are no models, don't do anything
                    .takeIf { it.isNotEmpty() }?.let { models ->
                        // 3. Convert models to event objects
                        models.let { loggingConverter.modelsToEvents(models = it) }

                            // 4. If, after conversion, there are no eventes, stop doing things
                            .takeIf { it.isNotEmpty() }?.let {

                                // 5. Promote event objects to serializable object per the logging spec
                                val metaInfoRequest = LoggingMetaInfoRequest(
                                    metaData = generateMetaInfo(session),
                                    loggingEvent = generateLoggingSchema(session, it)
                                )
                                // 6. Send those serializable objects
                                val eventIds = models.map { it.eventId }.toLongArray()
                                // Passing logBeforeRetry true means a failed batch is itself
                                // logged as an exception event holding the payload JSON.
                                val wasSuccessful = uploadEvent(payload = metaInfoRequest, logBeforeRetry = true)
                                // 7. Record the upload result for the sent events
                                updateEventSyncStatus(*eventIds, wasSuccessful = wasSuccessful)
                            }
                    }
            } catch (ex: Exception) {
                // The error is reported here, and the success call in endSyncCycle is skipped, so
                // onComplete fires exactly once for every cycle that starts.
                syncFailed = true
                synchronized(onComplete) { onComplete(ArityLogging.ArityLoggingException("Sync Failed", ex)) }
            }
            // Success is reported before rows marked synced are deleted, and both run in a new
            // coroutine launched after isSyncing is cleared.
            endSyncCycle {
                if (!syncFailed) synchronized(onComplete) { onComplete(null) }
                deleteSyncedItems()
            }
        }
    }

    /**
     * Uses a strict comparison in milliseconds: with syncInterval 60000 and lastSync 1000, a call
     * at 61000 is refused and a call at 61001 proceeds.
     */
    internal fun syncIntervalHasElapsed(): Boolean = (System.currentTimeMillis() - lastSync) > loggingConfig.syncInterval

    /**
     * Marks every given id in one DAO call with a single timestamp; a failed upload passes
     * wasSynced = false.
     */
    internal suspend fun updateEventSyncStatus(vararg ids: Long, wasSuccessful: Boolean = true) {
        try {
            loggingDatabase.eventDao().updateSyncStatus(*ids, wasSynced = wasSuccessful, lastSyncTime = System.currentTimeMillis() )
        } catch (ex: Exception) {
            writeToDeviceLog("updateEventSyncStatus Failed", ex);
        }
    }

    /**
     * Returns false without contacting the endpoint when logging is disabled; otherwise any
     * exception from uploadLogs becomes false, so callers never see upload exceptions. Real-time
     * exception uploads pass false so that a failure does not trigger another exception upload.
     */
    internal suspend fun uploadEvent(payload: LoggingMetaInfoRequest, logBeforeRetry: Boolean = true): Boolean {
        var wasSuccessful = false
        val isLoggingEnabled = loggingConfig.isLoggingEnabled
        if (!isLoggingEnabled) {
            return wasSuccessful
        }
        try {
            loggingEndpoint.uploadLogs(endpointUrl = loggingConfig.endpoint, loggingMetaData = payload)
            wasSuccessful = true
        } catch (ex: Exception) {
            if (logBeforeRetry) {
                logBeforeRetry(payload, ex)
            }
            writeToDeviceLog("uploadEvent Failed", ex);
        }


        return wasSuccessful

    }

    internal suspend fun writeExceptionInRealtime(
        session: DeviceSnapshot.DeviceSession,
        event: Event,
        onComplete: (ArityLogging.ArityLoggingException?) -> Unit
    ) {
        // Because uploadEvent converts upload errors into false, this catch sees only errors from
        // building the payload. In the fallback, onComplete still gets an error: the store's error
        // as cause if storing fails, otherwise the original exception.
        try {
            // 3b. Construct the payload
            val metaInfoRequest = LoggingMetaInfoRequest(
                metaData = generateMetaInfo(session),
                loggingEvent = generateLoggingSchema(session, listOf(event))
            )
            // 4b. Upload that event to the service
            val writeResult = uploadEvent(payload = metaInfoRequest, logBeforeRetry = false)
            // 5b. Can we handle writeResul being a value, instead of have a contract / listener? TODO
            onComplete(handleWriteResult(writeResult))
        } catch (ex: Exception) {
            // 5b. If something goes wrong, fall back to writing to the database
            writeToLog(event = event) { writeError: ArityLogging.ArityLoggingException? ->
                onComplete(ArityLogging.ArityLoggingException("writeExceptionInRealTime failed", writeError ?: ex))
            }
        }
    }

    /**
     * Writes the full stack trace at error level under the "Arity Logging" tag; with the default
     * Throwable, the trace shows where this was called.
     */
    internal fun writeToDeviceLog(message: String, throwable: Throwable = Throwable()) {
        val exceptionToWrite = ArityLogging.ArityLoggingException(message, throwable)
        Log.e("Arity Logging", Log.getStackTraceString(exceptionToWrite))
    }

    /**
     * Stores the event, then triggers an unforced sync whose result goes to the default empty
     * callback. It reports success even when conversion returns null or the save fails; only
     * disabled logging produces an error.
     */
    internal suspend fun writeToLog(event: Event, onComplete: (ArityLogging.ArityLoggingException?) -> Unit) {
        val isLoggingEnabled = loggingConfig.isLoggingEnabled
        if (!isLoggingEnabled) {
            synchronized(onComplete) {onComplete(ArityLogging.ArityLoggingException("Logging is disabled"))}
        } else {
            // 1. Process the convert
            loggingConverter.eventToModel(event = event)

                // 2. Skip saving if the logging event failed to convert
                ?.let { model ->
                    // 3. Save the model to the database
                    saveEventToDatabase(model = model)

                    // TODO: It we're silently failing, that's fine, right? The event exists in the database and can be synced another time

                    // 4. Call the sync method
                    sync()

                }

            synchronized(onComplete) {onComplete(null)}
        }
    }
}
