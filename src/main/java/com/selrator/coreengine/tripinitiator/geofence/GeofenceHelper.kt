/*
 * Creates and maintains a set of Play services geofences around the device's current position, so
 * that entering or leaving them can wake the driving engine. start either draws the geofences at
 * once from a fresh, accurate location or registers for fused location updates under a timeout
 * alarm. In the second case fusedLocationListener picks the best fix and hands it to addGeofence,
 * which builds one primary circle plus optional secondary circles and arms a redraw alarm. The two
 * alarms, told apart by their action, feed one receiver that either restarts the cycle with
 * start(null) or stops it. A status string kept through GeofenceUtils links this helper to the
 * nested GeofenceBroadcastReceiver, which records enter and exit events in DataStore and starts
 * the engine when it is shut down.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.provider.Settings
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AlarmHelper
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.EngineUtils
import com.selrator.coreengine.obfuscated.DataStore
import com.selrator.coreengine.obfuscated.DrivingDataLogger
import com.selrator.coreengine.obfuscated.ErrorPublisher
import com.selrator.coreengine.obfuscated.DataRecorderUtils
import com.selrator.coreengine.obfuscated.FusedLocationManager
import com.selrator.coreengine.obfuscated.GeofenceController
import com.selrator.coreengine.obfuscated.LocationSample
import com.selrator.coreengine.obfuscated.LocationUpdateManager
import com.selrator.coreengine.obfuscated.PreferenceHelper
import com.selrator.coreengine.obfuscated.PreferenceHelper2
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import java.util.Date
import java.util.LinkedList

/**
 * Holds one geofencing client and one broadcast PendingIntent for the life of the instance. The
 * started flag and the fgsAttempts count are instance state, so they carry across cycles only
 * while the same instance is reused.
 */
internal class GeofenceHelper(private val context: Context) {

    /**
     * start sets this once its first check passes. clearStarted resets it when addGeofence
     * finishes, fails or is refused, and stop resets it too. Any start that does not reach
     * addGeofence leaves it true.
     */
    private var started: Boolean = false
    /**
     * The same client adds and removes geofences, always paired with the one pendingIntent below.
     */
    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
    /**
     * Counts consecutive fused-location attempts launched by start. addGeofence sets it back to 0
     * on every call, and so does stop. start allows four attempts and after that alternates
     * between a gap wait and one more attempt.
     */
    private var fgsAttempts = 0

    /**
     * On Android 12 and later a geofence PendingIntent must be mutable, so that Play services can
     * add the GeofencingEvent extras that GeofencingEvent.fromIntent reads later.
     * FLAG_UPDATE_CURRENT keeps a single PendingIntent for this intent.
     */
    private val pendingIntentFlags: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        }

    /**
     * Created lazily and then reused, so addGeofences and removeGeofences refer to the same
     * PendingIntent. removeGeofences(pendingIntent) therefore drops every geofence registered with
     * it, primary and secondary alike. The intent explicitly targets the nested
     * GeofenceBroadcastReceiver, with request code 0.
     */
    private val pendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            context, 0, Intent(
                context,
                GeofenceBroadcastReceiver::class.java
            ), pendingIntentFlags
        )
    }

    /**
     * Supplies location updates to fusedLocationListener and is started by
     * registerLocationUpdates. unregisterLocationUpdates and releaseLocationHelper tear it down
     * through two different stop methods.
     */
    private val locationUpdater = GeofenceController(context)

    private val gpsListener = LocationUpdateManager.LocationUpdateListener { locationEx ->
        try {
            if (locationEx != null) {
                val timeStamp = System.currentTimeMillis()
                val previousGeofenceStatus = GeofenceUtils.getGeofenceStatus(context)
                CoreLogger.logVerbose(
                    true, LOG_TAG, "gpsLocationListener.onLocationUpdate",
                    "previousGeofenceStatus= $previousGeofenceStatus"
                )
                val locationAge = (timeStamp - locationEx.gpsTime) / 1000

                val gpsLogMsg = "GPS location $locationEx , location age = $locationAge"
                CoreLogger.logVerbose(
                    true, LOG_TAG,
                    "gpsLocationListener.onLocationUpdate", gpsLogMsg
                )
                EngineUtils.sendUserFriendlyLog(gpsLogMsg, context)
                val geofenceEventConfig = GeofenceUtils.getGeofenceEventConfig()
                if ((locationEx.accuracy < geofenceEventConfig
                        .primaryGeofence.centerLocationAccuracy &&
                            (timeStamp - locationEx.gpsTime) / 1000 < 10) ||
                    previousGeofenceStatus == ADD_GEOFENCE_ON_REBOOT || !GeofenceUtils
                        .hasFirstGeofenceDrawn(context)
                ) {
                    unregisterLocationUpdates()
                    stopTimers()
                    addGeofence(locationEx)
                }

            } else {
                CoreLogger.logInfo(
                    true, LOG_TAG,
                    "gpsLocationListener.onLocationUpdate", "location is null"
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, LOG_TAG,
                "gpsLocationListener.onLocationUpdate", "Exception ${e.localizedMessage}"
            )
        }

    }

    /**
     * Receives batches of fused locations while start waits for a usable fix. It picks the best
     * candidate in the batch, then draws geofences only when that candidate is accurate and fresh
     * enough, or when the reboot marker or a missing first-drawn flag relaxes the rules.
     */
    private val fusedLocationListener = object : FusedLocationManager.FusedLocationListener {
        override fun onLocationUpdate(locationList: List<Location>) {
            try {
                val timeStamp = System.currentTimeMillis()
                val previousGeofenceStatus = GeofenceUtils.getGeofenceStatus(context)
                CoreLogger.logVerbose(
                    true, LOG_TAG,
                    "fusedLocationListener.onLocationUpdate",
                    "previousGeofenceStatus= $previousGeofenceStatus"
                )
                // Best candidate so far. It stays null only for an empty list, because the first
                // element always passes the null test, whatever its age.
                var highAccuracyLocation: Location? = null

                locationList.forEach {
                    val locationAge = (timeStamp - it.time) / 1000

                    val fusedLogMsg = "Fused location $it , location age = $locationAge"
                    CoreLogger.logVerbose(
                        true, LOG_TAG,
                        "fusedLocationListener.onLocationUpdate", fusedLogMsg
                    )
                    EngineUtils.sendUserFriendlyLog(fusedLogMsg, context)

                    // Relaxed mode keeps the most accurate fix of any age. It applies while the
                    // status is the reboot marker or the first-drawn flag is unset (the receiver
                    // sets that flag on an enter event). Strict mode also requires the newer
                    // candidate to be under 10 seconds old. Example: accuracies of 30, 12 and 8 m
                    // with ages of 2, 5 and 20 s give 12 m in strict mode but 8 m in relaxed mode.
                    val isHighAccuracy =
                        if (previousGeofenceStatus == ADD_GEOFENCE_ON_REBOOT || !GeofenceUtils
                                .hasFirstGeofenceDrawn(context)
                        ) {
                            //On reboot or before the first geofence is drawn, the location age is not considered
                            highAccuracyLocation == null || it.accuracy < highAccuracyLocation!!.accuracy
                        } else {
                            highAccuracyLocation == null || (it.accuracy < highAccuracyLocation!!.accuracy && locationAge < 10)
                        }

                    if (isHighAccuracy) {
                        highAccuracyLocation = it
                    }
                }

                // The config is read once per batch, after the best candidate is chosen.
                val geofenceEventConfig = GeofenceUtils.getGeofenceEventConfig()

                if (highAccuracyLocation != null) {
                    // In strict mode the candidate must beat centerLocationAccuracy and be under
                    // 10 seconds old. This test is the one that rejects a stale first element. In
                    // relaxed mode any candidate is drawn, however inaccurate. Example: with a 20
                    // m limit, a 12 m fix aged 4 s is drawn, while the same fix aged 12 s waits
                    // for the next batch.
                    if ((highAccuracyLocation!!.accuracy < geofenceEventConfig.primaryGeofence.centerLocationAccuracy &&
                                (timeStamp - highAccuracyLocation!!.time) / 1000 < 10) ||
                        previousGeofenceStatus == ADD_GEOFENCE_ON_REBOOT ||
                        !GeofenceUtils
                            .hasFirstGeofenceDrawn(context)
                    ) {
                        // Location updates and both alarms are stopped before drawing, so the FGS
                        // timeout cannot trigger a restart once a fix has been used. addGeofence
                        // then arms a fresh redraw alarm on success.
                        unregisterLocationUpdates()
                        stopTimers()
                        addGeofence(
                            LocationSample(
                                context,
                                highAccuracyLocation!!, null
                            )
                        )
                    }

                } else {
                    CoreLogger.logVerbose(
                        true, LOG_TAG,
                        "fusedLocationListener.onLocationUpdate", ""
                    )
                }

            } catch (e: Exception) {
                CoreLogger.logInfo(
                    true, LOG_TAG,
                    "fusedLocationListener.onLocationUpdate",
                    "Exception ${e.localizedMessage}"
                )
            }
        }
    }

    /**
     * Runs after every draw attempt and when a cycle ends. Unlike unregisterLocationUpdates, it
     * calls stopGeofenceController rather than stopLocationProviders.
     */
    private fun releaseLocationHelper() {
        locationUpdater.stopGeofenceController()
    }

    /**
     * Pairs with registerTimerReceiver, which start calls on every cycle.
     */
    private fun unregisterTimerReceiver() {
        AlarmHelper.unregisterAlarmBroadcast(context, timerReceiver)
    }

    /**
     * Stops only the location providers, so no further batches reach fusedLocationListener.
     */
    private fun unregisterLocationUpdates() {
        locationUpdater.stopLocationProviders()
        CoreLogger.logVerbose(
            true, LOG_TAG,
            "unregisterLocationUpdates", "Unregistered from location updates"
        )
    }

    /**
     * Stops geofence helper, removes geofence, releases location updates
     * and timers
     */
    fun stop() {
        // Geofences are removed first. The finally block of removeGeofence sets the status to
        // "removed" unless it holds the reboot marker, and the check below then turns that marker
        // into "removed" as well. So, barring an exception, the status reads "removed" after stop
        // whatever it held before.
        try {
            removeGeofence()
            releaseLocationHelper()
            stopTimers()
            unregisterTimerReceiver()
            unregisterLocationUpdates()
            clearStarted()
            // Resetting the counter lets the next start begin again with four location attempts.
            fgsAttempts = 0

            // Only stop clears the reboot marker; removeGeofence and reset both leave it in place.
            if (GeofenceUtils.getGeofenceStatus(context) == ADD_GEOFENCE_ON_REBOOT) {
                GeofenceUtils.setGeofenceStatus("removed", context)
            }

            CoreLogger.logDebug(
                LOG_TAG,
                "stop", "Geofence helper stopped"
            )
            EngineUtils.sendUserFriendlyLog("Geofence helper stopped \n ", context)
        } catch (exception: Exception) {
            CoreLogger.logMessage(
                LOG_TAG,
                "stop",
                "Exception: ${exception.localizedMessage}"
            )
            return
        }
    }

    /**
     * Builds the primary geofence centred on the fix and, if enabled, a ring of secondary
     * geofences around it. It also logs them for data recording and stores a compact description
     * of every circle in preferences. addGeofence passes the returned list to
     * buildGeofencingRequest.
     */
    private fun buildGeofenceList(locationEx: LocationSample): List<Geofence> {
        val geofenceList = LinkedList<Geofence>()
        val geofenceUtils = GeofenceUtils
        val primaryGeofence = geofenceUtils.getGeofenceEventConfig().primaryGeofence
        val circleOfCircles = geofenceUtils.getGeofenceEventConfig().circleOfCircles

        // The primary radius is widened by the fix's accuracy, so a less accurate fix yields a
        // larger circle. For example, a configured 200 m with 15 m accuracy gives 215 m.
        val primaryCircleRadius =
            primaryGeofence.geofenceRadiusInMeters + locationEx.accuracy

        var forNoGeofence: String
        var constructorPayloadBuilder: String

        // Location age here is measured from gpsTime, while start measures age from timeReceived.
        constructorPayloadBuilder = "creating geofence object on location " +
                "${locationEx.latitude} , ${locationEx.longitude} and accuracy " +
                "${locationEx.accuracy} and location age " +
                "${(System.currentTimeMillis() - locationEx.gpsTime) / 1000} " +
                "and radius =$primaryCircleRadius "
        CoreLogger.logDebug(
            LOG_TAG,
            "getGeofenceList", constructorPayloadBuilder
        )
        EngineUtils.sendUserFriendlyLog(constructorPayloadBuilder, context)

        // Stays empty when circle of circles is disabled, so the data-logging step below then
        // receives no secondary centres.
        var listOfCircleOfCenters: List<Pair<Double, Double>> = LinkedList()

        // Each circle never expires and requests both enter and exit transitions. Only the
        // receiver's handling decides what each one does.
        geofenceList.add(
            Geofence.Builder().setRequestId(
                PRIMARY_GEOFENCE_ID
            )
                .setCircularRegion(
                    locationEx.latitude,
                    locationEx.longitude,
                    primaryCircleRadius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
        )
        if (circleOfCircles.enabled) {
            // The spacing value for the secondary ring is the sum of the minimum distance from the
            // centre, the secondary radius and the fix's accuracy, divided by 1000. For example,
            // 300 + 100 + 20 = 420 gives 0.42. calculateCircleCoordinates turns this value and the
            // secondary radius into centre points around the fix.
            val intersectionFactor = (circleOfCircles.minDistanceFromCenter +
                    circleOfCircles.minGeofenceRadius + locationEx.accuracy) / 1000.0

            listOfCircleOfCenters = geofenceUtils.calculateCircleCoordinates(
                locationEx.latitude,
                locationEx.longitude, intersectionFactor, circleOfCircles.minGeofenceRadius.toDouble()
            )
            // Each secondary circle uses minGeofenceRadius without adding the accuracy, unlike the
            // primary.
            geofenceList.addAll(
                buildSecondaryGeofences(
                    listOfCircleOfCenters,
                    circleOfCircles.minGeofenceRadius
                )
            )
            forNoGeofence = "adding sec geofence object to the list, size = " +
                    geofenceList.size
        } else {
            forNoGeofence = "circle of circle is disabled"

        }
        CoreLogger.logDebug(
            LOG_TAG,
            "getGeofenceList", forNoGeofence
        )


        // The primary centre and each secondary centre are appended to the driving data log with
        // transition 0. This matches neither the enter (1) nor the exit (2) value that the
        // receiver passes later.
        if (DataRecorderUtils.isGeofenceEnabled()) {
            DrivingDataLogger.appendGeofenceData(locationEx, 0)
            val secCircleLocEx =
                geofenceUtils.toLocationsForSecCircles(
                    listOfCircleOfCenters,
                    locationEx
                )

            CoreLogger.logDebug(
                LOG_TAG,
                "getGeofenceList",
                "secCircleLocEx size = ${secCircleLocEx.size}"
            )

            secCircleLocEx.forEach {
                DrivingDataLogger.appendGeofenceData(it, 0)
            }
            if (CoreEngineManager.isStagingEnv()) {
                var locationStr = StringBuilder()

                for (payloadBuilder in geofenceList) {
                    locationStr = locationStr.append(payloadBuilder.latitude).append(",")
                        .append(payloadBuilder.longitude).append(",")
                        .append(payloadBuilder.radius).append("|")
                }
                PreferenceHelper2.putPreference(
                    context,
                    "pref",
                    "keyGeofenceLocations",
                    locationStr.toString()
                )
            }
        }

        // Each geofence contributes a "lat,lon,radius|" segment, so a primary plus two secondaries
        // gives three segments in list order. The result is stored under keyGeofenceLocations in
        // "pref".
        var locationStr = StringBuilder()

        for (payloadBuilder in geofenceList) {
            locationStr = locationStr.append(payloadBuilder.latitude).append(",")
                .append(payloadBuilder.longitude).append(",")
                .append(payloadBuilder.radius).append("|")
        }

        PreferenceHelper2.putPreference(
            context,
            "pref",
            "keyGeofenceLocations",
            locationStr.toString()
        )

        return geofenceList
    }

    /**
     * One receiver object handles both alarm actions. Besides stop, timerReceiver unregisters it
     * just before calling start again, which registers it anew.
     */
    private fun registerTimerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(FGS_TIMER_ACTION)
        intentFilter.addAction(GEOFENCE_REDRAW_TIMER_ACTION)

        AlarmHelper.registerAlarmBroadcastWithIntentFilter(
            context,
            timerReceiver, intentFilter
        )
    }

    /**
     * Only the fused listener is passed and the first argument is null, so every location-driven
     * draw arrives through fusedLocationListener. Without permissions nothing is registered, and
     * the FGS alarm armed by start later fires with no fix having come in.
     */
    private fun registerLocationUpdates() {

        if (EngineUtils.hasLocationPermissions()) {
            locationUpdater.startGeofenceController(
                null,
                fusedLocationListener
            )
            CoreLogger.logVerbose(
                true, LOG_TAG,
                "registerLocationUpdates", "Registered for location updates"
            )
        } else {
            CoreLogger.logInfo(
                true, LOG_TAG,
                "registerLocationUpdates",
                "Cannot register, Location permissions are missing "
            )
        }
    }

    private fun buildGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // With INITIAL_TRIGGER_ENTER, an enter event fires at once if the device is already inside
        // a circle. That event sets the status to "entered", and the redraw alarm restarts the
        // cycle only when no such status has been set.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofences(geofenceList)
        return builder.build()
    }

    /**
     * Gives each centre the id prefix plus its index (0, 1, 2 and so on). The prefix already
     * equals the primary id, so every secondary id is longer than the primary id, and the
     * receiver's equality check still tells them apart.
     */
    private fun buildSecondaryGeofences(
        listOfGeopoints: List<Pair<Double, Double>>,
        radius: Int
    ): List<Geofence> {
        val geofenceList = LinkedList<Geofence>()
        try {
            for (i in listOfGeopoints.indices) {
                CoreLogger.logDebug(
                    LOG_TAG,
                    "getSecGeofenceObjList",
                    "ids $SEC_GEOFENCE_ID_PREFIX" + i + ", " +
                            "lat ${listOfGeopoints[i].first} lon ${listOfGeopoints[i].second}"
                    )
                geofenceList.add(
                    Geofence.Builder().setRequestId(
                        SEC_GEOFENCE_ID_PREFIX + i
                    )
                        .setCircularRegion(
                            listOfGeopoints[i].first,
                            listOfGeopoints[i].second,
                            radius.toFloat()
                        )
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
                )
            }
        } catch (e: Exception) {
            // On an exception, the geofences built so far are still returned, so the request may
            // carry fewer secondaries than there were centres.
            CoreLogger.logInfo(
                true, LOG_TAG,
                "getSecGeofenceObjList",
                "Exception: ${e.localizedMessage}"
            )
        }
        return geofenceList
    }

    /**
     * Callers pass a value in seconds multiplied by 1000, so 60 s becomes 60000. Both alarm kinds
     * use GEOFENCE_ALARM_REQ_CODE and differ only in the action of the intent.
     */
    private fun startTimer(triggerTime: Long, timerDescription: String, timeAction: String) {
        AlarmHelper.scheduleAlarm(
            context,
            GEOFENCE_ALARM_REQ_CODE,
            triggerTime, Intent(timeAction)
        )
        CoreLogger.logVerbose(
            true, LOG_TAG,
            "startTimer",
            "Geofence redraw timer for $triggerTime millis, started, for: $timerDescription"
        )
        EngineUtils.sendUserFriendlyLog("Starting timer: $timerDescription", context)
    }

    /**
     * Starts geofence helper, registers/unregisters for location updates
     * and starts/stops associated timers for geofence redraw or FGS retry
     * @param location location to create the geofence on, may be null
     */

    fun start(location: LocationSample?) {
        // The early return needs both conditions at once: permissions missing and location mode
        // off. Each one alone is checked again further down, after started has been set and the
        // timer receiver registered.
        if (!EngineUtils.hasLocationPermissions() && (EngineUtils.getLocationMode(context)
                    == Settings.Secure.LOCATION_MODE_OFF)
        ) {
            CoreLogger.logInfo(
                true, LOG_TAG,
                "start",
                "Cannot create geofence, Location permissions are missing or GPS disabled"
            )
            return
        }
        // Set before any work and cleared only by addGeofence or stop, so a caller polling
        // hasStarted sees true during the whole wait for a fix.
        started = true
        EngineUtils.sendUserFriendlyLog("CreateGeofence start\n ", context)
        CoreLogger.logVerbose(
            true, LOG_TAG,
            "start", "CreateGeofence start"
        )
        // Every cycle begins by removing the current geofences and cancelling both alarms, so a
        // redraw never stacks a second set of circles or alarms on top of the first.
        reset()
        registerTimerReceiver()
        // Age is measured in whole seconds from timeReceived. A null location gets 0, but the null
        // check below still sends it down the update path.
        val locationAge: Int = if (location != null) {
            val currentTimestamp = System.currentTimeMillis()
            val locationTimeStamp = location.timeReceived
            ((currentTimestamp - locationTimeStamp) / 1000).toInt()
        } else {
            0
        }
        var createGeofenceLogMsg: String

        val geofenceEventConfig = GeofenceUtils.getGeofenceEventConfig()

        // A supplied fix is drawn directly when it beats centerLocationAccuracy and is under 25
        // seconds old. That is a looser age limit than the 10 seconds the fused listener applies.
        // For example, with a 20 m limit, a 12 m fix at 18 s is drawn at once, while the same fix
        // at 30 s waits for location updates.
        if (location != null && location.accuracy <
            geofenceEventConfig.primaryGeofence.centerLocationAccuracy && locationAge < 25
        ) {
            createGeofenceLogMsg = "Creating geofence on locationEx $location"
            CoreLogger.logVerbose(
                true, LOG_TAG,
                "start", createGeofenceLogMsg
            )
            EngineUtils.sendUserFriendlyLog(createGeofenceLogMsg + " \n ", context)
            addGeofence(location)
        } else {
            createGeofenceLogMsg = if (location != null) {
                EngineUtils.sendUserFriendlyLog(
                    "registering for location updates as location age = $locationAge seconds old",
                    context
                )
                "registering for location updates as location age = $locationAge seconds old and accuracy = ${location.accuracy}"
            } else {
                "registering for location updates, as locationEx is null"
            }
            CoreLogger.logVerbose(
                true, LOG_TAG,
                "start", createGeofenceLogMsg
            )
            // Permissions and location mode are checked separately here. If either is missing, no
            // alarm is armed, so nothing restarts the cycle until start is called again.
            if (!EngineUtils.hasLocationPermissions()) {
                CoreLogger.logMessage(
                    LOG_TAG,
                    "start",
                    "Cannot fetch data, location permissions missing"
                )
                return
            }
            if (EngineUtils.getLocationMode(context) == Settings.Secure.LOCATION_MODE_OFF) {
                CoreLogger.logMessage(
                    LOG_TAG,
                    "start",
                    "Cannot fetch data, location service is disabled"
                )
            } else if (fgsAttempts < 4) {
                // Counter values 0 to 3 each launch location updates with an FGS timeout of
                // fgsDurationInSecs. For example, 45 s arms a 45000 ms alarm. When it expires, it
                // publishes error 80005 and calls start(null) again unless the engine is recording
                // or the status is "entered".
                fgsAttempts++

                registerLocationUpdates()
                startTimer(
                    geofenceEventConfig.circleOfCircles.fgsDurationInSecs * 1000L,
                    "FGS timeout",
                    FGS_TIMER_ACTION
                )
            } else {
                // Once the counter reaches 4, an fgsGapInSecs alarm is armed instead of updates
                // and the counter drops back to 3. When that alarm calls start(null), exactly one
                // more attempt runs (counter back at 4) before the next gap. The sequence is
                // 0→1→2→3→4, then gap (3), attempt (4), gap (3), and so on, until addGeofence
                // resets it to 0.
                startTimer(
                    geofenceEventConfig.circleOfCircles.fgsGapInSecs * 1000L, "FGS launch after " +
                            "fgsGapInSecs: ${geofenceEventConfig.circleOfCircles.fgsGapInSecs} " +
                            "sec",
                    FGS_TIMER_ACTION
                )
                fgsAttempts--
            }
        }
        CoreLogger.logVerbose(
            true, LOG_TAG,
            "start", "Geofence helper started"
        )
    }

    /**
     * Both alarm kinds share GEOFENCE_ALARM_REQ_CODE, so each is cancelled with an intent carrying
     * its own action. Any exception is logged and not rethrown, so callers go on to draw or
     * restart regardless.
     */
    fun stopTimers() {
        try {
            AlarmHelper.cancelAlarm(
                this.context,
                GEOFENCE_ALARM_REQ_CODE, Intent(
                    GEOFENCE_REDRAW_TIMER_ACTION
                )
            )
            AlarmHelper.cancelAlarm(
                this.context,
                GEOFENCE_ALARM_REQ_CODE, Intent(
                    FGS_TIMER_ACTION
                )
            )
            CoreLogger.logVerbose(
                true, LOG_TAG,
                "stopTimer",
                "Geofence redraw timer stopped"
            )
            EngineUtils.sendUserFriendlyLog("Timer stopped", this.context)
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true, LOG_TAG,
                "stopTimer",
                "Exception ${e.localizedMessage}"
            )
        }
    }

    /**
     * Handles both alarms. Each publishes its own error. Then the helper restarts from scratch,
     * unless the engine is recording or the status equals "entered", in which case it stops.
     */
    private val timerReceiver = object : android.content.BroadcastReceiver() {
        // A null context or intent skips everything. An action other than the two timer actions
        // publishes no error but still reaches the restart-or-stop decision.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                if (intent != null) {
                    if (intent.action == FGS_TIMER_ACTION) {
                        EngineUtils.sendUserFriendlyLog(
                            "FGS timer elapsed, calling start adding geofence", context
                        )
                        // Error 80005 reports that the FGS wait ended without a usable fix.
                        ErrorPublisher.getInstance().publishError(
                            CoreEngineError(
                                80005,
                                "Delay in receiving accurate GPS updates causing no geofence creation"
                            )
                        )

                    } else if (intent.action == GEOFENCE_REDRAW_TIMER_ACTION) {
                        EngineUtils.sendUserFriendlyLog(
                            "Geofence redraw timer elapsed, calling start adding geofence", context
                        )
                        // Error 80006 reports that no enter event arrived before the redraw
                        // timeout.
                        ErrorPublisher.getInstance().publishError(
                            CoreEngineError(
                                80006,
                                "Delay in receiving geofence enter event causing geofence redraw"
                            )
                        )
                    }
                    // The cycle ends with stop while the engine is recording or an enter event has
                    // already set "entered"; otherwise it restarts. For example, a redraw alarm
                    // after enterTimeoutSeconds with the status still "added" means no enter event
                    // arrived, so the geofences are redrawn from a new fix.
                    if (CoreEngineManager.getInstance()
                            .engineMode != CoreEngineMode.RECORDING &&
                        GeofenceUtils.getGeofenceStatus(context) !=
                        "entered"
                    ) {
                        // The receiver and location plumbing are released first. start(null) then
                        // registers the receiver again, and its reset drops the old geofences and
                        // alarms.
                        unregisterTimerReceiver()
                        releaseLocationHelper()
                        unregisterLocationUpdates()
                        val logMessage = "Alarm elapsed, starting geofence"
                        CoreLogger.logVerbose(
                            true, LOG_TAG,
                            "geofenceTimerBroadcastReceiver:onReceive",
                            logMessage
                        )
                        EngineUtils.sendUserFriendlyLog(
                            "Timer elapsed, calling start adding geofence", context
                        )
                        // Passing null forces the location-update path, which is still subject to
                        // the fgsAttempts limit.
                        start(null)

                    } else {
                        CoreLogger.logVerbose(
                            true, LOG_TAG,
                            "geofenceTimerBroadcastReceiver:onReceive",
                            "Alarm elapsed, engine mode is driving, stopping geofence"
                        )
                        releaseLocationHelper()
                        stop()
                    }
                }
            }

        }
    }

    /**
     * Called only from start. Unlike stop, it leaves the location controller, the timer receiver,
     * fgsAttempts and started untouched, so the attempt count survives restarts.
     */
    private fun reset() {
        val logMessage2 = "Resetting geofence helper"
        val logMessage1 = "Resetting geofence helper \n "
        EngineUtils.sendUserFriendlyLog(logMessage1, context)
        CoreLogger.logDebug(
            LOG_TAG,
            "reset", logMessage2
        )
        removeGeofence()
        stopTimers()
    }

    /**
     * removeGeofences is asynchronous, and its listeners only log. The finally block updates the
     * status straight away, without waiting for the result. The reboot marker is kept, so the
     * fused listener's relaxed rules still apply to the next draw.
     */
    private fun removeGeofence() {
        try {
            try {
                geofencingClient.removeGeofences(pendingIntent)
                    .addOnSuccessListener {
                        if (GeofenceUtils.getGeofenceStatus(context)!=
                            ADD_GEOFENCE_ON_REBOOT ) {
                            CoreLogger.logVerbose(
                                true, LOG_TAG,
                                "removeGeofence:addOnSuccessListener", "Geofence removed"
                            )
                            EngineUtils.sendUserFriendlyLog("Geofence removed \n ", context)
                        }
                    }
                    .addOnFailureListener {
                        CoreLogger.logVerbose(
                            true,
                            LOG_TAG,
                            "removeGeofence:addOnSuccessListener",
                            "Failed to remove geofence " + it.message
                        )
                        EngineUtils.sendUserFriendlyLog(
                            "Failed to remove geofence " + it.message + " \n ",
                            context
                        )
                    }
            } catch (e: Exception) {
                CoreLogger.logVerbose(
                    true, LOG_TAG,
                    "removeGeofence",
                    "Exception: ${e.localizedMessage}"
                )
            }
        } finally {
            if (GeofenceUtils.getGeofenceStatus(context)
                != ADD_GEOFENCE_ON_REBOOT
            ) {
                GeofenceUtils.setGeofenceStatus(
                    "removed", context
                )
            }
        }
    }

    private fun clearStarted() {
        started = false
    }

    /**
     * Adds the primary geofence and, if enabled, the circle of secondary geofences around [locationEx]
     */
    private fun addGeofence(locationEx: LocationSample) {
        // Locks on the helper so that two callers, such as start and a location batch, cannot
        // interleave building and submitting a request. The success and failure listeners run when
        // the Task completes, which may be after the lock is released.
        synchronized(this) {
            try {
                // Every call, successful or not, clears the attempt count, so the next fallback
                // again gets four tries.
                fgsAttempts = 0
                // No geofences are drawn during a trip. stop removes any that are left and ends
                // the cycle, including the started flag and the alarms.
                if (CoreEngineManager.getInstance().engineMode == CoreEngineMode
                        .RECORDING
                ) {
                    CoreLogger.logVerbose(
                        true, LOG_TAG,
                        "addGeofence",
                        "Cannot add geofence as trip is in progress"
                    )
                    stop()
                    return
                }
                // Permissions are checked again because this can run from a location callback well
                // after start checked them. The lint suppression on the add call rests on this
                // check.
                if (EngineUtils.hasLocationPermissions()) {
                    CoreLogger.logVerbose(
                        true,
                        LOG_TAG,
                        "addGeofence",
                        "Is active network available: ${
                            EngineUtils.isNetworkAvailable(
                                context
                            )
                        }"
                    )
                    @SuppressLint("MissingPermission")
                    geofencingClient.addGeofences(
                        buildGeofencingRequest(
                            buildGeofenceList(locationEx)
                        ), pendingIntent
                    ).addOnSuccessListener {

                            // On success, the redraw alarm is armed for enterTimeoutSeconds (120 s
                            // gives 120000 ms) and the status becomes "added". If no enter event
                            // has changed that status by the time the alarm fires, timerReceiver
                            // redraws.
                            val geofenceConfig = GeofenceUtils.getGeofenceEventConfig()
                            val delay = geofenceConfig.primaryGeofence.enterTimeoutSeconds * 1000L

                            startTimer(
                                delay, "Geofence redraw", GEOFENCE_REDRAW_TIMER_ACTION
                            )
                            GeofenceUtils.setGeofenceStatus(
                                "added",
                                context
                            )
                            // Creation has finished, so hasStarted now returns false and the
                            // location controller is released.
                            this.clearStarted()
                            CoreLogger.logVerbose(
                                true, LOG_TAG,
                                "addGeofence:addOnSuccessListener",
                                "Geofence added successfully"
                            )
                            EngineUtils.sendUserFriendlyLog("Geofence added successfully \n ", context)
                            releaseLocationHelper()

                    }.addOnFailureListener {
                            // On failure, the Task's exception is converted with
                            // GeofenceUtils.errorFromException and published, and the attempt
                            // ends. No alarm is armed, so nothing retries until start is called
                            // again.
                            clearStarted()
                            val ceError = GeofenceUtils.errorFromException(it)
                            ErrorPublisher.getInstance().publishError(ceError)
                            CoreLogger.logInfo(
                                true, LOG_TAG,
                                "addGeofence:addOnFailureListener", "Could not add geofence, CE error: " +
                                        "${ceError.localizedDescription}, geofence Api error: ${
                                    it.localizedMessage
                                }"
                            )
                            EngineUtils.sendUserFriendlyLog(
                            "Could not add geofence, ${ceError.localizedDescription}," +
                                    " " +
                                    " geofence Api error: ${it.localizedMessage} \n",
                            context)
                            releaseLocationHelper()

                    }
                } else {
                    // Without permissions, the attempt ends quietly: no alarm is armed and no
                    // error is published.
                    clearStarted()
                    releaseLocationHelper()
                    CoreLogger.logInfo(
                        true, LOG_TAG,
                        "addGeofence", "location permissions are not provided"
                    )
                }
            } catch (e: Exception) {
                // Exceptions from building or submitting the request end the attempt the same way
                // as a permission refusal.
                clearStarted()
                releaseLocationHelper()
                CoreLogger.logInfo(
                    true, LOG_TAG,
                    "addGeofence",
                    "Exception: ${e.localizedMessage}"
                )
            }
        }
    }

    /**
     * Returns true while a geofence creation started by [start] is still pending
     */
    fun hasStarted(): Boolean {
        // Only reads the flag and logs each query; it has no side effects on the cycle.
        CoreLogger.logVerbose(
            true, LOG_TAG,
            "hasStarted",
            "hasStarted= $started"
        )
        return started
    }

    companion object {
        private const val LOG_TAG = "GFH"
        /**
         * Status value checked throughout the helper. While it is set, removeGeofence keeps it,
         * the fused listener accepts the best fix regardless of accuracy or age, and only stop
         * replaces it with "removed".
         */
        private const val ADD_GEOFENCE_ON_REBOOT = "addGeofenceOnReboot"
        private const val PRIMARY_GEOFENCE_ID = "com.selrator.coreengine.geofence_0"
        /**
         * Secondary ids are this string followed by an index.
         */
        private const val SEC_GEOFENCE_ID_PREFIX = "com.selrator.coreengine.geofence_0"
        private const val FGS_TIMER_ACTION = "ACTION_GEOFENCE_FGS_TIMER"
        private const val GEOFENCE_REDRAW_TIMER_ACTION = "ACTION_GEOFENCE_REDRAW_TIMER"
        /**
         * Shared request code for both alarms; each schedule and cancel call pairs it with an
         * action to pick one of them.
         */
        private const val GEOFENCE_ALARM_REQ_CODE = 1010
    }

    /**
     * A nested class that is not inner, so it holds no reference to a helper instance. It works
     * only through GeofenceUtils, DataStore, CoreEngineManager and broadcasts. It is the target of
     * the helper's PendingIntent and receives the enter, exit and error events for the registered
     * geofences.
     */
    class GeofenceBroadcastReceiver : BroadcastReceiver() {
        /**
         * Starts the engine only when it is in SHUTDOWN. In that case, or when CoreEngineManager
         * has no context, it records through setEngineStartedOnGeofenceExit that a geofence woke
         * it. In any other mode it changes nothing.
         */
        private fun checkAndWakeEngine(context: Context) {
            if (CoreEngineManager.getContext() != null) {
                val coreEngineMode = CoreEngineManager.getInstance().engineMode
                if (coreEngineMode == CoreEngineMode.SHUTDOWN) {
                    CoreLogger.logVerbose(
                        true, LOG_TAG,
                        "checkAndWakeEngineOnGeofenceTrans",
                        "engine mode is 3, calling start engine"
                    )
                    GeofenceUtils.setEngineStartedOnGeofenceExit(true, context)
                    CoreEngineManager.getInstance().startEngine()
                }
            } else {
                GeofenceUtils.setEngineStartedOnGeofenceExit(true, context)
            }
        }

        /**
         * Errors set the status to "failed" and broadcast GEOFENCE_ERROR. Enter and exit events
         * update the status and the wake-up event list, and may start the engine. Any exception
         * anywhere in the handling is logged and swallowed.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                if (intent != null) {
                    try {
                        val geofencingEvent = GeofencingEvent.fromIntent(intent)
                        if (geofencingEvent != null) {
                            if (geofencingEvent.hasError()) {
                                context.sendBroadcast(Intent("GEOFENCE_ERROR"))
                                GeofenceUtils.setGeofenceStatus(
                                    "failed",
                                    context
                                )
                                val errorCode = geofencingEvent.errorCode
                                val errorMessage = GeofenceStatusCodes
                                    .getStatusCodeString(errorCode)
                                CoreLogger.logInfo(
                                    true, LOG_TAG,
                                    "onReceive:GeofenceBroadcastReceiver", "Geofence event error $errorMessage"
                                )
                                EngineUtils.sendUserFriendlyLog("Geofence event error $errorMessage \n ", context)
                            } else {
                                // Transition values other than enter and exit fall through with no
                                // effect.
                                val transition = geofencingEvent.geofenceTransition
                                CoreLogger.logVerbose(
                                    true, LOG_TAG,
                                    "onReceive:GeofenceBroadcastReceiver",
                                    "transition $transition"
                                )
                                // Setting "entered" makes timerReceiver stop rather than redraw
                                // when its next alarm fires. Setting the first-drawn flag switches
                                // the fused listener to its strict age rule for later draws.
                                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                                    GeofenceUtils.setGeofenceStatus(
                                        "entered",
                                        context
                                    )
                                    GeofenceUtils.setFirstGeofenceDrawn(context, true)
                                    val logMessage = "GEOFENCE_STATE_ENTERED"
                                    CoreLogger.logDebug(
                                        LOG_TAG,
                                        "GeofenceBroadcastReceiver::onReceive",
                                        logMessage
                                    )

                                    // An event of type 501, carrying the start time and triggering
                                    // position, opens a wake-up entry. The matching exit later
                                    // fills in its end fields.
                                    val geofenceEventInfo = CoreEngineEventInfo()
                                    geofenceEventInfo.eventType = 501

                                    val currentTimestamp = System.currentTimeMillis()
                                    geofenceEventInfo.startDateTime = Date(currentTimestamp)

                                    val startTime = EngineUtils.formatTime(
                                        currentTimestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                                    )
                                    geofenceEventInfo.eventStartTime = startTime

                                    // If reading the triggering location fails, eventStartLocation
                                    // is left unset, but the event is still stored below.
                                    try {
                                        val coreEngineLocation = geofencingEvent.triggeringLocation.latitude
                                            .toString() + "," +
                                                geofencingEvent.triggeringLocation.longitude.toString()
                                        geofenceEventInfo.eventStartLocation = coreEngineLocation

                                    } catch (e: Exception) {
                                        CoreLogger.logMessage(
                                            LOG_TAG,
                                            "GeofenceBroadcastReceiver::onReceive",
                                            "Exception: ${e.localizedMessage}"
                                        )
                                    }

                                    // The stored list is copied, the new event appended, and the
                                    // whole list written back, so each enter adds exactly one
                                    // entry.
                                    val geofenceAlarmEventList =
                                        DataStore.getGeofenceWakeupEventList(context)
                                        var tempList =
                                            LinkedList<CoreEngineEventInfo>(geofenceAlarmEventList)
                                    tempList.add(geofenceEventInfo)
                                    DataStore.setGeofenceWakeupEventList(
                                        context,
                                        tempList
                                    )
                                    CoreLogger.logVerbose(
                                        true, LOG_TAG,
                                        "GeofenceBroadcastReceiver::onReceive",
                                        "transition enter found, location ${geofencingEvent.triggeringLocation}"
                                    )
                                    if (DataRecorderUtils.isGeofenceEnabled()) {
                                        DrivingDataLogger.appendGeofenceData(
                                            LocationSample(
                                                context,
                                                geofencingEvent.triggeringLocation,
                                                null
                                            ),
                                            transition
                                        )
                                    }
                                    // Triggering geofences are checked in order. The first
                                    // secondary id found broadcasts SEC_GEOFENCE_TRANSITION_ENTER,
                                    // calls checkAndWakeEngine and returns, skipping the rest.
                                    // Each primary id met before that only broadcasts
                                    // TRANSITION_ENTER and never wakes the engine.
                                    val triggeringGeofences =
                                        geofencingEvent.triggeringGeofences
                                    if (triggeringGeofences != null) {
                                        for (geofence in triggeringGeofences) {
                                            CoreLogger.logVerbose(
                                                true, LOG_TAG,
                                                "GeofenceBroadcastReceiver::onReceive",
                                                "geofence id- ${geofence.requestId} enter transition found"
                                            )
                                            if (geofence.requestId != PRIMARY_GEOFENCE_ID
                                            ) {
                                                context.sendBroadcast(Intent("SEC_GEOFENCE_TRANSITION_ENTER"))
                                                if (CoreEngineManager.getContext() != null) {
                                                    CoreLogger.logVerbose(
                                                        true, LOG_TAG,
                                                        "GeofenceBroadcastReceiver::onReceive",
                                                        "secondary geofence id- ${geofence.requestId} enter transition found, engine mode= ${CoreEngineManager.getInstance().engineMode}"
                                                    )
                                                }
                                                EngineUtils.sendUserFriendlyLog("Secondary geofence enter found \n ", context)
                                                checkAndWakeEngine(context)
                                                return
                                            }
                                            CoreLogger.logVerbose(
                                                true, LOG_TAG,
                                                "GeofenceBroadcastReceiver::onReceive",
                                                "primary geofence id- ${geofence.requestId} enter transition found"
                                            )
                                            EngineUtils.sendUserFriendlyLog("Primary geofence enter found \n ", context)
                                            context.sendBroadcast(Intent("TRANSITION_ENTER"))
                                        }
                                    }
                                } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                                    // The exit is logged to driving data with the exit transition
                                    // value before the status changes to "exited".
                                    if (DataRecorderUtils.isGeofenceEnabled()) {
                                        DrivingDataLogger.appendGeofenceData(
                                            LocationSample(
                                                context,
                                                geofencingEvent.triggeringLocation,
                                                null
                                            ),
                                            transition
                                        )
                                    }
                                    val logMessage =
                                        "GEOFENCE_STATE_EXITED"
                                    GeofenceUtils.setGeofenceStatus(
                                        "exited",
                                        context
                                    )
                                    CoreLogger.logDebug(
                                        LOG_TAG,
                                        "GeofenceBroadcastReceiver::onReceive",
                                        logMessage
                                    )

                                    val currentTimestamp = System.currentTimeMillis()
                                    val geofenceAlarmWakeupEventList =
                                        DataStore.getGeofenceWakeupEventList(context)

                                    // With no stored event there is nothing to close, but the
                                    // broadcast and the engine wake below still run.
                                    if (geofenceAlarmWakeupEventList.size > 0) {
                                        val geofenceEventInfo = geofenceAlarmWakeupEventList
                                            .last()
                                        val prevStartDateTime = geofenceEventInfo.startDateTime
                                        try {
                                            // Duration is in seconds from the latest event's start
                                            // to now. For example, an enter 300 s before this exit
                                            // gives 300.0.
                                            val previousLocationInLong = prevStartDateTime.time
                                            val eventDuration = (currentTimestamp - previousLocationInLong) / 1000

                                            // Distance runs from the event's stored start
                                            // coordinates to the exit position, and is converted
                                            // to miles for milesDriven.
                                            val eventDistance = EngineUtils.calculateDistanceMeters(
                                                geofenceEventInfo.eventStartLocationLatitude,
                                                geofenceEventInfo.eventStartLocationLongitude,
                                                geofencingEvent.triggeringLocation.latitude,
                                                geofencingEvent.triggeringLocation.longitude
                                            )

                                            geofenceEventInfo.endDateTime =
                                                Date(currentTimestamp)

                                            val endTime = EngineUtils.formatTime(
                                                currentTimestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                                            )
                                            geofenceEventInfo.eventEndTime = endTime

                                            geofenceEventInfo.eventEndLocation =
                                                geofencingEvent.triggeringLocation.latitude.toString() + "," + geofencingEvent.triggeringLocation.longitude.toString()

                                            geofenceEventInfo.milesDriven =
                                                EngineUtils.convertMetersToMiles(eventDistance).toDouble()
                                            geofenceEventInfo.eventDuration =
                                                eventDuration.toDouble()

                                            // gpsStrength holds the exit fix's accuracy in whole
                                            // metres, or -1 when the fix has none. Speed, speed
                                            // change and sensor type get -1, and confidence gets
                                            // 1.0, as fixed values.
                                            if (geofencingEvent.triggeringLocation.hasAccuracy())
                                                geofenceEventInfo.gpsStrength =
                                                    geofencingEvent.triggeringLocation.accuracy.toInt()
                                            else
                                                geofenceEventInfo.gpsStrength =
                                                    -1

                                            geofenceEventInfo.speedChange =
                                                -1.0
                                            geofenceEventInfo.sampleSpeed =
                                                -1.0f

                                            geofenceEventInfo.sensorType =
                                                -1
                                            geofenceEventInfo.eventConfidence =
                                                1.0f
                                            geofenceEventInfo.eventId =
                                                EngineUtils.generateUniqueId()

                                            // The last entry is replaced by the completed event
                                            // rather than appended to, so the list length stays
                                            // the same.
                                            val tempList =
                                                LinkedList<CoreEngineEventInfo>(geofenceAlarmWakeupEventList)
                                            tempList.removeLast()
                                            tempList.add(geofenceEventInfo)
                                            DataStore.setGeofenceWakeupEventList(
                                                context,
                                                tempList
                                            )
                                        } catch (e: Exception) {
                                            CoreLogger.logMessage(
                                                LOG_TAG,
                                                "GeofenceBroadcastReceiver::onReceive",
                                                "Exception: ${e.localizedMessage}"
                                            )
                                        }
                                    }
                                    // The exit broadcast runs whether or not an event was closed
                                    // above.
                                    context.sendBroadcast(Intent("TRANSITION_EXIT"))
                                    if (CoreEngineManager.getContext() != null) {
                                        CoreLogger.logVerbose(
                                            true, LOG_TAG,
                                            "onReceive:GeofenceBroadcastReceiver",
                                            "transition exit found, engine mode= ${CoreEngineManager.getInstance()
                                                .engineMode}, exit location ${geofencingEvent.triggeringLocation}, " +
                                                    "id - ${geofencingEvent.triggeringGeofences} "
                                        )
                                    }
                                    EngineUtils.sendUserFriendlyLog(
                                        "Geofence transition exit found \n ", context
                                    )
                                    // Every exit, primary or secondary, can start a shut-down
                                    // engine, whereas on enter only secondary circles can.
                                    checkAndWakeEngine(context)
                                }
                            }
                        } else {
                            CoreLogger.logVerbose(
                                true, LOG_TAG,
                                "onReceive:GeofenceBroadcastReceiver",
                                "transition null"
                            )
                        }
                    } catch (e: Exception) {
                        CoreLogger.logInfo(
                            true, LOG_TAG,
                            "onReceive:GeofenceBroadcastReceiver", "Exception: ${e.localizedMessage}"
                        )
                    }
                }
            }
        }
    }
}
