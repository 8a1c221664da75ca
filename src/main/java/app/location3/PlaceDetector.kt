/*
 * Handles each background location wakeup for place detection. When radar is on, it may first
 * record a Wi-Fi and beacon trail. Then, while holding a lock, it filters the location, adjusts
 * polling for battery, and feeds a speed strategy to get the motion state. From that it picks an
 * "exit" or "stop" trigger and hands it to VisitHandler. With no trigger but the device still
 * stopped at a visit that lacks a pilgrim visit id, it retries a visit search with exponential
 * backoff. Each pass ends by saving settings, trimming day-old rows and syncing regions at most
 * every two days. initialize() must run before any wakeup, because visitHandler and appContext are
 * read with !!.
 */
package app.location3

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.foursquare.PilgrimApi
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.data.db.tables.BeaconTrailTable
import com.ixtaren.internal.data.db.tables.LocationHistoryTable
import com.ixtaren.internal.data.db.tables.WifiTrailTable
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire
import com.ixtaren.internal.stopdetection.BaseSpeedStrategy
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.FsLog
import com.ixtaren.internal.util.LocationPermission
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdkBackfillNotification
import com.ixtaren.pilgrim.Visit
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import beacon.scan.Database
import beacon.scan.ScanTask
import android.net.wifi.WifiManager
import pilgrim.BeaconTrailRecord
import pilgrim.WifiTrailRecord
import common.IntentFlags
import errors.NetworkException
import logging.LogSink
import regions.RegionUtils
import sensors.SensorHistory
import activity.db.TransitionActivityTable as ActivityTransitionTable
import tables.DeviceStateTable
import tables.RecentLocationTable
import pilgrim.data.TransitionActivityTrailPoint as ActivityTransitionRecord
import pilgrim.data.LocationHistoryPoint
import pilgrim.data.PilgrimSdkOptions
import utils.ExceptionFormatter
import app.location4.LocationUtils
import app.location4.TrailCollector
import java.text.DateFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Keeps the mall trail and its visit id only in this instance's memory. Everything that must
 * outlast a wakeup goes through preferences, pollingSettings or the database tables. Activity
 * transition callbacks only store enter events and never touch the place detection state.
 */
class PlaceDetector(dependencies: PilgrimComponent) : WakeupListener,
    Data {

    // <editor-fold defaultstate="collapsed" desc="Initialization">

    private val dependencies: PilgrimComponent
    /**
     * Sensor reading source: latestReading() feeds the speed strategy and the Wi-Fi trail, and
     * readingAt(time) attaches the reading for a location's time to stored rows.
     */
    private val clock: SensorHistory
    private val logger: LogSink
    /**
     * Server-driven stop detection settings that processLocation both reads and changes (sample
     * rate, fastest interval, stop region). Changes are persisted only by the save(context) call
     * near the end of processLocation.
     */
    private val pollingSettings: StopDetectConfig
    /**
     * Holds the stopped-exit timer, the failed backfill retry count and first failure time, and
     * the last region sync time.
     */
    private val preferences: DeviceInfoSource
    private val api: PilgrimApi
    private val tableRegistry: Database
    private val receiverHub: PilgrimSdkOptions
    private val errorReporter: PilgrimErrorReporter
    /**
     * Passed as the source tag when a visit is departed.
     */
    private val TAG = "placeDetection"

    /**
     * Serializes processLocation so two wakeups never run trigger selection or mall trail updates
     * at once. scanForTrail runs outside this lock.
     */
    private val lock = Any()

    /**
     * Points collected while mall mode is on, capped at 360. They are sent and cleared once mall
     * mode turns off, and lost if this instance is replaced.
     */
    private var mallTrail: MutableList<LocationHistoryPoint> =
        ArrayList()
    /**
     * Visit id taken when the first mall trail point is added, sent with the trail, then reset to
     * null.
     */
    private var currentVisitId: String? = null
    /**
     * Created in initialize(). It is dereferenced with !! for exit and stop triggers, so a trigger
     * before initialize() throws NullPointerException.
     */
    private var visitHandler: VisitHandler? = null
    /**
     * Set in initialize(). processLocation uses it with !! for the device state refresh and region
     * sync, instead of the wakeup's context.
     */
    private var appContext: Context? = null
    private var pilgrimSdk: PilgrimEngine? = null

    /**
     * Fixed at true; nothing here turns the listener off.
     */
    override val isActive: Boolean
        get() = true

    init {
        this.dependencies = dependencies
        // Unchecked cast: any PilgrimComponent other than DefaultPilgrimComponent throws
        // ClassCastException here, at construction.
        val factory = dependencies as DefaultPilgrimComponent
        clock = factory.sensorHistory()
        logger = factory.logger()
        pollingSettings = factory.stopDetectConfig()
        preferences = factory.deviceInfo()
        api = factory.api()
        tableRegistry = factory.database()
        receiverHub = factory.sdkOptions()
        errorReporter = factory.errorReporter()
    }

    /**
     * The VisitHandler is built from the dependencies passed to this method, not from those given
     * to the constructor.
     */
    override fun initialize(context: Context, engine: PilgrimEngine, dependencies: PilgrimComponent) {
        dependencies.logger().log(LogLevel.DEBUG, "Initializing Place Detection")
        appContext = context
        pilgrimSdk = engine
        visitHandler = VisitHandler(
            context,
            dependencies,
            dependencies.visitStore()
        )
    }

    /**
     * Nothing is released on stop; the in-memory mall trail and visit id stay as they are.
     */
    override fun onStop() {
    }

    // </editor-fold>
    override fun onBackgroundWakeup(
        context: Context,
        location: FoursquareLocation,
        source: BackgroundWakeupSource,
        wakeupResult: PilgrimEngine.WakeupResult
    ) {
        // One log entry gathers notes for the whole wakeup and is sent at the end, whether
        // processing ran, failed or was skipped.
        val entry = logger.createLogEntry(context)

        if (preferences.isRadarEnabled()) {
            // Any exception from scanning or processing is reported and noted but not rethrown, so
            // the entry is still finished and sent below.
            try {
                // Runs before the lock is taken, so its wait of up to a minute for beacon storage
                // does not hold the lock.
                scanForTrail(context)
                synchronized(lock) {
                    processLocation(context, location, entry, source, wakeupResult)
                }
            } catch (e: Exception) {
                errorReporter.reportException(e)
                entry.addNote("Error: ${ExceptionFormatter.format(e)}")
            }

        } else {
            entry.addNote("Radar is off, will not run.")
            // ask the boot receiver to unregister
            val intent = Intent(context, ReceiverPilgrimBootFire::class.java)
            // With the register extra set to false, the boot receiver is asked to unregister. The
            // PendingIntent is sent at once, and a canceled one is only logged.
            intent.putExtra("PilgrimBootService.EXTRA_REGISTER", false)
            try {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    IntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
                ).send()
            } catch (e: PendingIntent.CanceledException) {
                FsLog.e("PilgrimEngine", "Error sending pilgrimbootservice broadcast ${e.message}")
            }
        }

        // The flag is written by processLocation when polling settings changed; here it is only
        // noted.
        if (wakeupResult.isRestartNeeded()) {
            entry.addNote("Will restart radar service to implement updated attributes.")
        }

        entry.addNote("Finishing up work at: ${DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.MEDIUM
        ).format(System.currentTimeMillis())}"
        )
        logger.sendEntry(entry)

    }

    /**
     * With Wi-Fi trails (ipScan) or beacon scans turned on by the server, scans for the beacon
     * setting's seconds and keeps the beacons and Wi-Fi networks seen in the trail tables.
     */
    private fun scanForTrail(context: Context) {
        // A beacon config that is present but disabled counts as absent. With neither beacons nor
        // ipScan enabled, nothing is scanned or stored.
        val beaconScan = pollingSettings.beaconScan?.takeIf { it.isEnabled() }
        if (beaconScan == null && !pollingSettings.isIpScanEnabled()) {
            return
        }
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).startScan()
        if (beaconScan != null) {
            // Each batch the task reports becomes one BeaconTrailRecord carrying the time the task
            // supplies.
            val task = ScanTask { time, beacons -> tableRegistry.table(BeaconTrailTable::class.java).add(BeaconTrailRecord(time, beacons)) }
            task.start(context, beaconScan.duration)
            // The beacons seen are stored on the task's executor before it ends.
            task.executor?.let {
                // shutdown lets queued storage work finish, and awaitTermination blocks this
                // wakeup for at most one minute. After that, this method moves on without waiting
                // further.
                it.shutdown()
                it.awaitTermination(1, TimeUnit.MINUTES)
            }
        }
        // The Wi-Fi row pairs the current wall clock with the latest reading. Nothing is stored
        // when there is no reading.
        clock.latestReading()?.let { tableRegistry.table(WifiTrailTable::class.java).add(WifiTrailRecord(System.currentTimeMillis(), it)) }
    }

    // <editor-fold defaultstate="collapsed" desc="Location Processing">

    private fun processLocation(
        context: Context,
        location: FoursquareLocation,
        entry: PilgrimLogEntry,
        source: BackgroundWakeupSource,
        wakeupResult: PilgrimEngine.WakeupResult
    ) {
        // Captured once and stored with every history row this pass writes.
        val authState = LocationPermission.authorization(context)

        // Accuracy of 500 or more skips everything else: the point is stored raw and none of the
        // battery, trigger, logging or cleanup steps run. Example: accuracy 520 returns here; 480
        // continues.
        if (location.accuracy >= 500) {
            entry.addNote("The hacc was too high, ignoring location " + location.accuracy)
            // save point
            saveRawLocation(location, null, source, authState)
            return
        } else if (location.time > System.currentTimeMillis()) {
            // Future-dated locations and ones over two minutes old are only noted; they still go
            // through full processing.
            entry.addNote("The location is from the future! " + LocationUtils.describe(location))
        } else if (System.currentTimeMillis() - location.time > TimeUnit.MINUTES.toMillis(2)) {
            entry.addNote("This location is more than 2 minutes old, why did we get it? " + LocationUtils.describe(location))
        }

        // Supplies the battery level for the log and isEligible(), which chooses between the
        // normal and low-battery branches.
        val visitContext = VisitContext(context, pollingSettings, location)
        var batteryLevel = visitContext.batteryLevel
        val batteryOk = visitContext.isEligible()

        // Ends up as the restart flag. It is true only when a sample rate or fastest interval was
        // rewritten in this pass.
        var settingsChanged = false
        if (batteryOk) {
            // battery level is fine
            val currentSettings = pollingSettings.stopDetect()
            if (currentSettings != null) {
                // When the rate already equals the server's, only the fastest interval is enforced
                // at 60 s. When they differ and the mode is "lowbattery", the server rate is
                // restored with mode "normal". When they differ in any other mode, nothing
                // changes.
                if (pollingSettings.sampleRate() == currentSettings.sampleRateInSeconds) {
                    entry.addNote("Battery looks ok and sample rate matches server requested rate [" + currentSettings.sampleRateInSeconds + " s].")
                    // check fastest interval
                    if (currentSettings.fastestIntervalInSeconds != 60L) {
                        //  fastest interval is out of whack, fix it!
                        currentSettings.fastestIntervalInSeconds = 60
                        settingsChanged = true
                        entry.addNote("Fastest Interval doesnt match expected. " + currentSettings.fastestIntervalInSeconds + " vs " + 60)
                    }

                } else if (pollingSettings.samplingMode() == "lowbattery") {
                    // coming out of low battery mode
                    entry.addNote("Battery is in decent shape now, resuming normal sample rate [ " + currentSettings.sampleRateInSeconds + " s].")
                    pollingSettings.setSampleRate(
                        currentSettings.sampleRateInSeconds,
                        "normal"
                    )

                    // Leaving low battery also brings the fastest interval from 600 back to 60 and
                    // requests a restart.
                    currentSettings.fastestIntervalInSeconds = 60
                    settingsChanged = true
                }
            }
        } else {
            // low battery

            // check the polling rate, we want to set it to low if it isnt already
            if (pollingSettings.sampleRate() != 600L) {
                // Low battery sets both the sample rate and the fastest interval to 600 s once.
                // Example: rate 300 becomes 600 and a restart is requested; a later low-battery
                // pass finds 600 and only adds a note.
                entry.addNote("Low battery detected, dropping to 600 second polling intervals.")
                pollingSettings.setSampleRate(
                    600L,
                    "lowbattery"
                )
                val currentSettings = pollingSettings.stopDetect()
                if (currentSettings != null) {
                    currentSettings.fastestIntervalInSeconds = 600
                }
                settingsChanged = true
            } else {
                entry.addNote("Still in a low battery state, still using long polling intervals to save power [ 600s].")
            }
        }

        // Also called with false when nothing changed.
        wakeupResult.setRestartNeeded(settingsChanged)

        // get a new speed strategy class //
        val strategyFactory = dependencies.speedStrategyFactory()
        pollingSettings.stopDetectionAlgorithm()
        // A new strategy object is obtained for each location. oldMotionState is read from it
        // before this location is added, and saveState runs after adding it.
        val speedStrategy = strategyFactory.create(context)

        // check if the location is sane
        val goodLocation = speedStrategy.checkLocation(location, dependencies)

        // get the motion state, this is important
        val oldMotionState = speedStrategy.motionState()

        // trigger for the activity
        var trigger: String? = null
        // Only a location that passes the validity check and LocationPermission.isGranted(context)
        // drives motion state and triggers. Any other location is only saved raw below.
        if (goodLocation.isValid && LocationPermission.isGranted(context)) {
            // oldMotionState was read before addLocation() and saveState() run, so the comparisons
            // below are against the value from before these calls.
            speedStrategy.addLocation(location, null, clock.latestReading(), dependencies)

            // Saved right after the point is added and before triggers are chosen, so the state is
            // stored even if a later step throws.
            speedStrategy.saveState(context, logger)

            // Region and timer checks below use the strategy's lastLocation() and its time rather
            // than the incoming location.
            val strategyLocation = speedStrategy.lastLocation()
            val currentMotionState = speedStrategy.motionState()

            // A mall mode exit fires on the exact STOPPED to MOVING change and skips both the
            // region test and the stop timer.
            if (pollingSettings.isMallMode()
                && oldMotionState == BaseSpeedStrategy.MotionState.STOPPED
                && currentMotionState == BaseSpeedStrategy.MotionState.MOVING
            ) {
                // mall mode is on and we started to move after a stop
                entry.addNote("In mall mode, this is next moving state after stop")
                trigger = "exit"
            } else {
                // check region for monitoring
                val region = pollingSettings.stopRegion()
                // Moving in either the previous or the current state counts, so an exit seen on
                // the first point after a stop still counts as a moving exit.
                val moving = currentMotionState.isMoving || oldMotionState.isMoving
                // check if our current point is outside the radius
                val activityExited = LocationUtils.hasExited(strategyLocation, 1.0, region, pollingSettings)
                val exitedWhileMoving = moving && activityExited
                val farOutsideRegion = LocationUtils.hasExited(strategyLocation, 2.0, region, pollingSettings)
                val currentSample = strategyLocation.time

                // force a stop once the device stays stopped for 10 minutes after an exit
                var forceStop = false
                // Any moving point clears the stopped-exit timer.
                if (currentMotionState.isMoving) {
                    // we are moving, so forget the stop timer
                    preferences.setStoppedExitTime(-1L)
                } else {
                    // not moving this point
                    val referenceTime = preferences.sharedPreferences().getLong("pilgrimsdk_stopped_exit_time", -1)
                    // stoppedTimeSet is read before the timer may be written below, so a timer
                    // started on this point can only force a stop on a later point.
                    val stoppedTimeSet = referenceTime != -1L

                    // check if there was an exit and the reference time is not set, and we are not moving
                    if (activityExited && currentMotionState == BaseSpeedStrategy.MotionState.STOPPED && !stoppedTimeSet) {
                        // set the reference time
                        preferences.sharedPreferences().edit().putLong(
                                "pilgrimsdk_stopped_exit_time",
                                currentSample
                            ).apply()
                    }

                    // Example: an exit while STOPPED at sample time 1,000,000 ms stores 1,000,000.
                    // A later STOPPED point at 1,600,000 or after meets 1,000,000 + 600,000,
                    // clears the timer and forces "stop".
                    val stoppedTime = TimeUnit.MINUTES.toMillis(10)
                    // required stopped time exceeded
                    if (stoppedTimeSet && currentSample >= referenceTime + stoppedTime && currentMotionState == BaseSpeedStrategy.MotionState.STOPPED) {
                        preferences.setStoppedExitTime(-1L)
                        forceStop = true
                    }
                }

                // Order matters: an exit beats an active region, which beats the motion checks.
                // "stop" comes only from the change into STOPPED, and a forced stop overrides all
                // of these.
                if (!forceStop) {
                    trigger = if (exitedWhileMoving || farOutsideRegion) {
                        // we exited out region
                        if (currentMotionState == BaseSpeedStrategy.MotionState.STOPPED) entry.addNote(
                            "Device exited and stopped at the same time. Needs a forced stop trigger."
                        )
                        // The exit is returned even when the device is stopped now; the stop
                        // itself can later come from the stopped-exit timer.
                        entry.addNote("We have exited a geofence!")
                        "exit"
                    } else if (pollingSettings.stopRegion() != null) {
                        // we are currently monitoring a region and have not exited it
                        entry.addNote("We are currently in a geofence. Not doing anything till an exit!")
                        // While a stop region is set, no "stop" is produced until the region is
                        // exited or the timer forces one.
                        null
                    } else if (currentMotionState == BaseSpeedStrategy.MotionState.MOVING) {
                        // we are moving, so dont need to ping server
                        entry.addNote("We are moving, won't ping server until we stop moving.")
                        null
                    } else if (currentMotionState == BaseSpeedStrategy.MotionState.STOPPED) {
                        // Consecutive STOPPED points give no trigger, so a stop is reported once
                        // per change. States other than MOVING and STOPPED fall through to null.
                        if (currentMotionState != oldMotionState) {
                            // we went from a moving state to a stopped state
                            "stop"
                        } else {
                            entry.addNote("Last motion state was also [stop], so don't need to ping server.")
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    trigger = "stop"
                }
            }
            // Compares against the state before this point, so it logs only on the change into
            // moving.
            if (speedStrategy.motionState().isMoving && !oldMotionState.isMoving) {
                entry.addNote(
                    "Going to the moving state. Speed is " + speedStrategy.averageSpeed() + " and the current threshold is "
                            + pollingSettings.stopDetect()?.highThres
                )
            }

            // Only adds diagnostics; the point is still used and stored.
            if (speedStrategy.averageSpeed() > 10000) {
                entry.addNote("Speed is crazy high, these were the last two locations: ")
                entry.addNote(speedStrategy.describeLastLocations())
            }

            // A row with a "stop" trigger always gets the reading at the location's time; other
            // rows get it only when sensor data recording is on. Example: trigger "stop" stores
            // the reading; trigger null with recording off stores null.
            val saveInSampleTable = "stop" != trigger
            val saveToServer = !saveInSampleTable || pollingSettings.shouldRecordSensorData()

            // Stored with true, whereas saveRawLocation passes false for points not used for
            // speed.
            tableRegistry.table(LocationHistoryTable::class.java).add(
                location,
                if (saveToServer) clock.readingAt(location.time) else null,
                trigger,
                null,
                true,
                source,
                authState
            )

            // update location data for activity table
            val motionTable = tableRegistry.table(
                RecentLocationTable::class.java
            )
            // RecentLocationTable gains at most one point per 15 minutes of wall clock; it feeds
            // the region sync below. Example: last insert 14 minutes ago is skipped; 15 minutes is
            // inserted.
            val lastFixTime = motionTable.lastInsertTime()
            val diff = System.currentTimeMillis() - lastFixTime
            val minsFromLastFix = TimeUnit.MILLISECONDS.toMinutes(diff)
            if (minsFromLastFix >= 15) {
                motionTable.insert(location)
            }

            if (pollingSettings.isFeatureEnabled("collectMallModeTrails")) {
                // Points are added only while mall mode is on and the trail holds fewer than 360.
                // At 360, further points are dropped until mall mode ends.
                if (pollingSettings.isMallMode() && mallTrail.size < 360) {
                    // add point to trail
                    if (mallTrail.isEmpty()) {
                        // we have no trails saved, see if we have a current visit
                        val currentVisit = Visit.getCurrentVisit(context)
                        // Taken only when a new trail starts, so it names the visit current at the
                        // trail's first point.
                        if (currentVisit != null) {
                            currentVisitId = currentVisit.pilgrimVisitId
                        }
                    }
                    // Unlike the history row, every trail point carries the sensor reading at its
                    // time.
                    mallTrail.add(
                        LocationHistoryPoint(
                            location,
                            trigger,
                            clock.readingAt(location.time),
                            null,
                            true,
                            source,
                            authState
                        )
                    )
                    logger.log(LogLevel.DEBUG, "Adding point to mall location trail list: ${mallTrail.size} points")
                } else if (!pollingSettings.isMallMode() && mallTrail.isNotEmpty()) {
                    // send off trail to server
                    logger.log(LogLevel.DEBUG, "Sending complete mall location trail to server.")
                    try {
                        // go through multi-stop endpoint
                        val parameters = TrailCollector.toTrails(pollingSettings, mallTrail)

                        // The first trail point's location is sent as the request location.
                        api.sendMallTrail(
                            mallTrail[0].location,
                            currentVisitId,
                            parameters
                        )
                    } catch (e: Exception) {
                        errorReporter.reportException(e)
                        logger.log(LogLevel.DEBUG, "Multi-stop endpoint request FAILED.")
                    } finally {
                        // Runs whether or not sending failed, so a failed trail is dropped, not
                        // retried.
                        mallTrail.clear()
                        currentVisitId = null
                    }

                }
            }
        } else {
            // save points for unused locations in the history table
            saveRawLocation(location, null, source, authState)
            // Invalid points, and any point without location permission, are stored raw. The note
            // is written only when permission is granted, that is when the sanity check was the
            // reason.
            if (LocationPermission.isGranted(context)) {
                entry.addNote(
                    ("Not using this location for speed - " + goodLocation.name
                            + ". It failed the sanity checks. " + LocationUtils.describe(location) + ".")
                )
            }
        }

        // log location
        entry.setLocationInfo(location)

        // log motion state
        entry.setMotionStatus(
            trigger ?: "sample",
            speedStrategy.averageSpeed(),
            speedStrategy.motionState().toString(), speedStrategy.algorithm().toString()
        )

        // log current battery level
        entry.setBatteryLevel(batteryLevel)

        // The trigger is acted on only after the history row is written. An exit without a stored
        // current visit clears the stop region instead, so monitoring does not wait on a visit
        // that cannot be departed.
        if ("exit" == trigger) {
            val currentVisit = Visit.getCurrentVisit(context)
            if (currentVisit != null) {
                visitHandler!!.onVisitDeparted(currentVisit, location, TAG, entry)
            } else {
                // something went wrong with visits
                logger.infoMessage(LogLevel.DEBUG, "User exited but their current visit was corrupted.")
                entry.addNote("The current visit is null?")
                pollingSettings.setStopRegion(null)
            }
        } else if ("stop" == trigger) {
            // stop event
            visitHandler!!.onStopDetected(
                location,
                entry,
                wakeupResult,
                StopDetectionAlgorithm.EMA
            )
        } else if (speedStrategy.motionState() == BaseSpeedStrategy.MotionState.STOPPED) {
            // fill in info for a continuing stop, also empty point filler
            val currentVisit = Visit.getCurrentVisit(context)

            // Backfill runs only when there is no trigger and the strategy reports STOPPED,
            // including after points that failed the sanity checks. The current visit must also
            // have a null or empty pilgrimVisitId. The search uses the visit's stored location,
            // which shadows the incoming one.
            if (currentVisit != null && (currentVisit.pilgrimVisitId == null || currentVisit.pilgrimVisitId!!.isEmpty())) {
                // we are continuing a stop, so see if we can fill in the data
                val location = currentVisit.location
                entry.addNote("Attempting to fill in a failed stop")

                // get our retry count
                var retryCount =
                    preferences.sharedPreferences().getInt("pilgrimsdk_failed_request_retries", 0)
                // With no prior failures the request goes out at once. Otherwise
                // DateTimeUtils.hasNowPassedExponentialBackoff decides from now, the first failure
                // time and the retry count.
                val nextTime = preferences.failedRequestTime()
                try {
                    // check if we can make the request yet
                    if (retryCount > 0 && !DateTimeUtils.hasNowPassedExponentialBackoff(
                            System.currentTimeMillis(),
                            nextTime,
                            retryCount
                        )
                    ) {
                        entry.addNote("Failed stop filling is attempting too soon")
                        entry.addNote("  Next time: ${DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.MEDIUM
                        ).format(preferences.failedRequestTime())}"
                        )
                    } else {
                        // NONE is sent as UNKNOWN; other types pass through unchanged.
                        val locationType = if (currentVisit.type == LocationType.NONE) {
                            LocationType.UNKNOWN
                        } else {
                            currentVisit.type
                        }
                        // Holds the stop detection algorithm setting, which is stored on the new
                        // visit.
                        val confidence = pollingSettings.stopDetectionAlgorithm()

                        // Passes the battery eligibility computed earlier along with the request.
                        val response = api.searchVisit(
                            location,
                            batteryOk,
                            entry,
                            locationType,
                            false
                        )
                        val search = response.result()

                        // A result without a pilgrimVisitId counts as a failed attempt, the same
                        // as a non-network exception.
                        if (search != null && !search.pilgrimVisitId.isNullOrEmpty()) {
                            // we got a real stop backfill
                            logger.infoMessage(LogLevel.DEBUG, "Filled in info at your current stop")

                            entry.addNote("Filling in the info on a failed stop")

                            val fixedPilgrimSearch = response.result()

                            if (fixedPilgrimSearch != null) {
                                // update the user state
                                if (fixedPilgrimSearch.userState != null) {
                                    // A missing engine instance throws inside the try, so it is
                                    // caught below and counted as a non-network failure.
                                    val pSdk = PilgrimEngine.getInstance()
                                    if (pSdk == null) {
                                        throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
                                    }
                                    val module =
                                        pSdk.getModule(
                                            LocationProviders::class.java
                                        )
                                    // If no LocationProviders module is returned, the user state
                                    // update is skipped.
                                    module?.updateUserState(context, fixedPilgrimSearch.userState, location)
                                }

                                // save the visit
                                val newVisit = Visit(
                                    fixedPilgrimSearch.pilgrimVisitId,
                                    fixedPilgrimSearch.topVenue,
                                    fixedPilgrimSearch.locationType(),
                                    currentVisit.arrival,
                                    fixedPilgrimSearch.confidence(),
                                    currentVisit.location,
                                    currentVisit.locationAuthorization,
                                    fixedPilgrimSearch.otherPossibleVenues,
                                    confidence,
                                    fixedPilgrimSearch.segments,
                                    currentVisit.stateProvider
                                )

                                // The new visit keeps the old arrival, location, authorization and
                                // state provider, and takes its id, venue, type, confidence and
                                // segments from the search.
                                Visit.saveCurrentVisit(context, newVisit)

                                // let app know about the new visit
                                receiverHub.notificationHandler.handleBackfillVisit(
                                    context,
                                    PilgrimSdkBackfillNotification(
                                        newVisit
                                    )
                                )

                                // reset this
                                preferences.setFailedRequestRetries(0)
                                // Success resets both the count and the failure time, so the next
                                // failure starts a fresh backoff.
                                preferences.setFailedRequestTime(0)
                            }

                        } else {
                            // no venue, check if we are starting a failure
                            if (retryCount == 0) {
                                // first failure
                                preferences.setFailedRequestTime(System.currentTimeMillis())
                            }
                            // Only the first failure records the time; later ones only raise the
                            // count, so the backoff grows from that first time. Example: 0 to 1
                            // sets the time, then 1 to 2 keeps it.
                            retryCount += 1
                            preferences.setFailedRequestRetries(retryCount)
                        }
                    }


                } catch (e: Exception) {
                    // request failed, check if we are starting a failure
                    val cause = e

                    // Network failures are noted but neither raise the count nor set the time, so
                    // they do not lengthen the backoff.
                    if (cause !is NetworkException) {
                        if (retryCount == 0) {
                            // first failure
                            preferences.setFailedRequestTime(System.currentTimeMillis())
                        }
                        preferences.setFailedRequestRetries(retryCount + 1)
                    }
                    entry.addNote("Could not fill in the failed stop: ")
                    entry.addNote("  Error: ${cause.message}")
                    // Read back from preferences, so it shows the count after any increment above.
                    entry.addNote("  Attempts: ${preferences.sharedPreferences().getInt("pilgrimsdk_failed_request_retries", 0)}")
                    entry.addNote("  Next time: ${DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM, DateFormat.MEDIUM
                    ).format(preferences.failedRequestTime())}")
                }
            }
        }

        // save everything we just did
        pollingSettings.save(context)

        // add some notes
        val notes = StringBuilder()
        notes.append("Previous State: $oldMotionState\n")
        notes.append("Current State: ${speedStrategy.motionState()}\n")
        if (trigger != null) {
            notes.append("Trigger: $trigger\n")
        }

        // add some notes
        val currentVisit = Visit.getCurrentVisit(context)
        // The summary reflects state after the trigger was handled, including a backfilled visit
        // or a stop region cleared above.
        notes.append("Current Visit: ")
        if (currentVisit != null) {
            // A visit without a venue is shown by its type.
            notes.append(if (currentVisit.venue == null) currentVisit.type.toString() else currentVisit.venue.name)
            notes.append("\n")
        } else {
            notes.append("None")
            notes.append("\n")
        }

        val region = pollingSettings.stopRegion()
        if (region == null) {
            notes.append("Not monitoring a region")
        } else {
            notes.append("Currently monitoring region around: ${region.lat}, ${region.lng}")
        }

        entry.addNote(notes.toString())

        // clear out old data tables
        val oneDayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        // History, Wi-Fi and beacon trail tables keep only rows newer than one day before this
        // point's wall clock.
        tableRegistry.table(
            LocationHistoryTable::class.java
        ).deleteOlderThan(
            oneDayAgo
        )
        tableRegistry.table(
            WifiTrailTable::class.java
        ).deleteOlderThan(
            oneDayAgo
        )
        tableRegistry.table(
            BeaconTrailTable::class.java
        ).deleteOlderThan(
            oneDayAgo
        )

        val stateTable = tableRegistry.table(
            DeviceStateTable::class.java
        )
        // Uses the context from initialize(), not the wakeup context.
        stateTable.refresh(appContext!!, preferences)

        val motionTable = tableRegistry.table(
            RecentLocationTable::class.java
        )

        // refresh the regions when the last update is more than a day old
        val diff = System.currentTimeMillis() - preferences.sharedPreferences().getLong(
            "last_regions_update",
            0
        )
        // toDays truncates, so the sync runs only once two whole days have passed: 47 hours gives
        // 1 and is skipped, 48 hours gives 2. With no stored time, the default 0 makes it run.
        if (TimeUnit.MILLISECONDS.toDays(diff) > 1) {
            // needs updating
            RegionUtils.syncRegions(
                appContext!!,
                RegionUtils.filterRegions(
                    motionTable.all(),
                    null,
                    2
                )
            )

            // set this as last ran
            val lastRegionRun = System.currentTimeMillis()
            // The time is stored once syncRegions returns. The recent-location table is then
            // cleared, so the next sync sees only points gathered after this one.
            preferences.sharedPreferences().edit().putLong(
                "last_regions_update",
                lastRegionRun
            ).apply()
            motionTable.clear()
        }
    }

    /**
     * Stores a point that is not used for motion, with false and no trigger. A sensor reading is
     * attached only when sensor data recording is on.
     */
    private fun saveRawLocation(
        location: FoursquareLocation,
        reading: GoogleMotionReading?,
        source: BackgroundWakeupSource,
        authState: LocationAuthorization
    ) {
        tableRegistry.table(LocationHistoryTable::class.java).add(
            location,
            if (pollingSettings.shouldRecordSensorData()) clock.readingAt(location.time) else null,
            null,
            null,
            false,
            source,
            authState
        )
    }

    // </editor-fold>

    override fun onSdkReady(context: Context) {

    }

    // <editor-fold defaultstate="collapsed" desc="Motion Transition API">

    override fun onActivityTransition(
        context: Context,
        result: ActivityRecognitionResult?,
        transitionResult: ActivityTransitionResult,
        source: BackgroundWakeupSource,
        wakeupResult: PilgrimEngine.WakeupResult
    ) {
        // Events become rows in the order given and are stored in one insertAll call, even if the
        // list ends up empty.
        val transitionEvents = transitionResult.transitionEvents
        val objects = ArrayList<ActivityTransitionRecord>()
        for (activity in transitionEvents) {
            // Only transition type 0, the enter transition in the Google activity transition API,
            // produces a row; exit transitions are skipped.
            var output: ActivityTransitionRecord? = null
            // build our object
            if (activity.transitionType == 0) {
                // we have entry objects, add them to the object
                val ty = activity.activityType
                var type: GoogleMotionReading.MotionType? = null
                // Linear search by detectedActivityType. An unmatched type falls back to UNKNOWN
                // and is logged.
                for (candidate in GoogleMotionReading.MotionType.values()) {
                    if (candidate.detectedActivityType == ty) {
                        type = candidate
                        break
                    }
                }
                if (type == null) {
                    type = GoogleMotionReading.MotionType.UNKNOWN
                }
                if (type == GoogleMotionReading.MotionType.UNKNOWN) {
                    FsLog.e("GoogleMotionReading", "Encountered unknown motion type with int: $ty")
                }
                val name = type.name
                val duration = TimeUnit.NANOSECONDS.toMillis(activity.elapsedRealTimeNanos)
                // elapsedRealTimeNanos is boot-relative, so wall time is now minus the event's
                // age. Example: wall clock 1,000,000 ms, elapsedRealtime 50,000 ms and an event at
                // 45,000 ms give an age of 5,000 and a row time of 995,000.
                val timeAgo = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - duration)
                output = ActivityTransitionRecord(
                    timeAgo,
                    name
                )
                // Logs the same age in whole seconds: 5,000 ms shows as 5secs.
                dependencies.logger().log(
                    LogLevel.DEBUG,
                    "Transition Activity event: $name\nDelay: ${TimeUnit.MILLISECONDS.toSeconds(
                        SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(
                            activity.elapsedRealTimeNanos
                        )
                    )}secs"
                )
            }

            if (output != null) {
                objects.add(output)
            }
        }

        // Fetched through dependencies.database() on each call rather than through tableRegistry.
        val motionTable = dependencies.database().table(
            ActivityTransitionTable::class.java
        )
        motionTable.insertAll(objects)
    }

    // </editor-fold>

}
