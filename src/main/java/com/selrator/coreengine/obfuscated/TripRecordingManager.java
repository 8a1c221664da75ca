/*
 * Runs one trip recording at a time: startTripRecording creates a TripInfoManager and a lazily
 * built TripRecorder2 with location filters and event monitors, and the recorder reports back
 * through the inner TripStatusListener. For each location that listener grows one running
 * SensorSample3 summary (distance, idle time, average and peak speed, duration). At each save
 * interval and at trip end it hands the summary and buffered locations to updateTripData, which
 * filters them through LocationUpdateFilter, updates the TripInfoManager and calls
 * onRecordingProgress. Kernel events arrive in setConfigUpdateHandler and are routed to the
 * TripEventListener by status code, and setLogLevel asks the recorder to stop. Thresholds are read
 * from RemoteConfigUtil each time they are checked, not cached.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Passes itself as the environment to the receivers, recorder, filters, monitors and trip info
 * manager it creates.
 */
public class TripRecordingManager implements RuntimeEnvironment2 {
    /**
     * Recreated together with the recorder in getTripRecorder, so each trip starts with a fresh
     * listener and fresh running totals.
     */
    private TripStatusListener tripListener;
    private TripRecorder2 tripRecorder;
    private TripEventListener eventListener;
    private DataReceiver sensorSource;
    private LogListener logger;
    /**
     * Captured at construction and again at each successful trip start; getTimeZone returns this
     * value, so a zone change during a trip is not picked up until the next trip.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Collects the samples LocationUpdateFilter accepts during updateTripData; it is cleared at
     * the start of each update, then copied into the caller's list, and getPendingLocations hands
     * out this same list.
     */
    private final List<LocationFix> pendingLocations = new ArrayList<>();
    private TripInfoManager tripData;
    /**
     * Receives the filter's verdict for each sample: skipped samples are only logged, accepted
     * ones are queued in pendingLocations.
     */
    private final LocationUpdateFilter.SampleListener locationListener = new LocationUpdateFilter.SampleListener() {
        @Override
        public void onSampleSkipped(LocationFix location) {
            logMessage(true, "K_CON", "processedListener onSkippedLocation",
                    "SKIPPED POINT: location: " + location.toString());
        }
        @Override
        public void onSampleAccepted(LocationFix location) {
            pendingLocations.add(location);
        }
    };
    private final LocationUpdateFilter locationProcessor = new LocationUpdateFilter(locationListener);

    private DataListener tripApi;
    
    /**
     * The sensor source and trip API live as long as the manager; the recorder and trip data are
     * created per trip in startTripRecording.
     */
    public TripRecordingManager() {
        logMessage(true, "K_CON", "constructor");
        sensorSource = new DataReceiver(this);
        tripApi = new KernelDataReceiver(this, sensorSource);
    }
    
    
    /**
     * Builds the recorder and its status listener only when none exists; onTripStopped nulls
     * tripRecorder, so the next trip gets new instances.
     */
    private TripRecorder2 getTripRecorder() {
        if (tripRecorder == null) {
            tripListener = new TripStatusListener();
            tripRecorder = new TripRecorder2(this, tripListener, sensorSource);
        }
        return tripRecorder;
    }
    
    /**
     * Clears the trip info and drops the reference, which turns isTripInProgress and
     * isDebugEnabled false.
     */
    private void releaseTripData() {
        tripData.clearTripInfo();
        tripData = null;
    }
    
    public DataListener getTripApi() {
        return tripApi;
    }
    
    /**
     * Sets the listener that receives the trip and event callbacks.
     *
     * @param eventListener
     *        an interface which receives the callbacks.
     */
    public void setEventListener(TripEventListener eventListener) {
        this.eventListener = eventListener;
    }
    
    /**
     * Gives flexibility to provide a logging solution of consumers preference.
     *
     * @param logger
     *      a logger for kernel's debug related messages.
     */
    public void setLogger(LogListener logger) {
        this.logger = logger;
    }

    
    /**
     * Returns the id the trip runs under: a random one if tripId is null or empty, otherwise
     * tripId passed through stripNonAlphanumeric. While a recorder exists nothing is started and
     * the given tripId is returned unchanged.
     */
    public String startTripRecording(String tripId) {
        if (tripRecorder != null) {
            logInfo("Can't start trip recording when another trip is in progress. " +
                    "Trip in progress: " + tripId + "\n");
            logMessage(false, "K_CON", "startTripRecording",
                    "Trip is in progress, not starting another! trip_id: " + tripId);
            return tripId;
        }

        // Re-read here so the trip uses the zone in effect when it starts.
        this.timeZone = TimeZone.getDefault();

        // Stays empty and is returned as such if an exception is thrown before an id is assigned.
        String newTripId = "";
        try {
            tripRecorder = getTripRecorder();

            if (StringUtils.isNullOrEmpty(tripId)) {
                newTripId = EngineUtils.generateRandomId();
                logMessage(true, "K_CON", "startTripRecording", "Created new trip_id:" + newTripId);
                logInfo("Created new Trip ID: " + newTripId + "\n");
            } else {
                newTripId = EngineUtils2.stripNonAlphanumeric(tripId);
            }
            logInfo("Started Trip Recording with Trip ID: " + newTripId);

            // Created before startTrip so that onLocationUpdate2, which requires trip data through
            // isTripInProgress, can process the first location.
            tripData = new TripInfoManager(newTripId, this);

            // Filters and monitors are attached before startTrip so they are in place for the
            // trip's first data.
            registerTripListeners(tripRecorder);
            registerEventListeners(tripRecorder, newTripId);
            tripRecorder.startTrip(newTripId);
        } catch (Exception ex) {
            CoreLogger.logInfo(true,"K_CON", "startTripRecording()",
                    "Exception: " + ex.getLocalizedMessage());
        }

        return newTripId;
    }
    
    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }
    
    
    /**
     * True only between a trip's start and its release in onTripStopped; the recorder, the manager
     * and the TripInfo2 it holds must all be present.
     */
    public boolean isTripInProgress() {
        return (tripRecorder != null && tripData != null && tripData.getTripData() != null);
    }
    
    /**
     * Stops the trip in progress by passing terminationId to the recorder; the recorder and trip
     * data are cleared later in TripStatusListener.onTripStopped, not here. With no recorder it
     * only logs, and exceptions are logged rather than thrown.
     */
    @Override
    public void setLogLevel(int terminationId) {
        try {
            if (tripRecorder != null) {
                logMessage(false, "K_CON", "stopTrip",
                        "Trip in progress, trip Recording stopped with Termination Type: "
                                + terminationId);
                logInfo("Trip stopped with termination type: " + terminationId);
                
                tripRecorder.stopTrip(terminationId);
            } else {
                logMessage(false, "K_CON", "stopTrip",
                        "not stopping TripRecorder, as no trip is in progress");
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true,"K_CON",
                    "stopTrip(int terminationId, int terminationType)"
                            , "Exception: " + ex.getLocalizedMessage());
        }
    }
    
    /**
     * Adds the speed, altitude and invalid-location filters, in that order, to each new recorder.
     */
    private void registerTripListeners(TripRecorder2 recorder) {
        List<TripFilter> autoListeners = new ArrayList<>();

        autoListeners.add(new LocationSpeedFilter(this));
        autoListeners.add(new AltitudeLocationFilter(this));
        autoListeners.add(new InvalidLocationFilter(this));

        for (final TripFilter listener : autoListeners) {
            recorder.addFilter(listener);
        }
    }

    /**
     * Attaches event monitors according to remote config: speeding needs an enabled speeding
     * event, acceleration and hard braking both depend on the acceleration event, and
     * StopPointCluster is attached in every case. A missing config entry counts as disabled.
     */
    private void registerEventListeners(TripRecorder2 recorder, String tripId) {
        Event speedingConfig = RemoteConfigUtil.getEventByName("speeding");
        Event accelerationConfig = RemoteConfigUtil.getEventByName("acceleration");

        List<AbstractTripMonitor> trackListeners = new ArrayList<>();
        if (speedingConfig != null && speedingConfig.getEnabled()) {
            trackListeners.add(new SpeedingEventProcessor(this, tripId));
        }
        if (accelerationConfig != null && accelerationConfig.getEnabled()) {
            trackListeners.add(new AccelerationEventDetector(this, tripId));
            trackListeners.add(new HardBrakingDetector(this, tripId));
        }
        trackListeners.add(new StopPointCluster(this, tripId));

        for (AbstractTripMonitor listener : trackListeners) {
            recorder.addRecorder(listener);
        }
    }
    
    /**
     * Receives the recorder's callbacks for one trip and owns its running summary and location
     * buffer; getTripRecorder builds a new instance per trip, so the totals start at zero for each
     * trip.
     */
    public class TripStatusListener implements TripRecorder2.TripStatusListener {
        /**
         * Locations received since the last save; copied and cleared at each save and at trip end.
         */
        private final List<LocationFix> locations = new ArrayList<>();
        private long lastSaveTime = System.currentTimeMillis();
        /**
         * GPS time at which speed last reached zero, or 0 while not stationary.
         */
        private long stationaryStartTime;
        /**
         * Sum and count of all adjusted speeds, used for the average stored through
         * setHorizontalAccuracy.
         */
        private float speedSum;
        private int speedSampleCount;
        private PeakSpeedTracker sampler;

        /**
         * Running summary of this trip, null until the first location is processed.
         */
        private SensorSample3 tripSummary;
        /**
         * Copy of tripSummary taken when speed first falls below the configured trip end speed;
         * null while moving at or above that speed.
         */
        private SensorSample3 previousSummary;

        /**
         * True when the next slow location should take a new snapshot; cleared after a snapshot
         * and set again once speed rises back.
         */
        private boolean snapshotPending = true;
        
        private TripStatusListener() {
        }

        /**
         * Rebuilds a summary from stored TripInfo2 values so the trip continues its totals:
         * distance goes to altitude, average speed to horizontal accuracy, maximum speed to raw
         * speed, and idle time times 1000 to start time, matching the millisecond gaps added in
         * onLocationUpdate2; e.g. 42 becomes 42000. With null input, or after an exception
         * part-way, the sample is returned as far as it was filled.
         */
        private SensorSample3 createTripSummary(TripInfo2 tripData) {
            SensorSample3 dsample = new SensorSample3();
            if (tripData != null) {
                try {
                    dsample.setSourceName(tripData.getStartLocation());
                    dsample.setReceivedTime(EngineUtils2.parseTimeMillis(tripData.getStartTime(),
                            "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TripRecordingManager.this));
                    dsample.setAltitude((float) tripData.getDistance());
                    dsample.setHorizontalAccuracy((float) tripData.getAverageSpeed());
                    dsample.setRawSpeed((float) tripData.getMaximumSpeed());
                    long milliToSec = 1000;
                    dsample.setStartTime((long) tripData.getIdleTime() * milliToSec);
                } catch (Exception ex) {
                    CoreLogger.logInfo(true, "K_CON",
                            "updateTripSummaryForPreviousTrip", "Exception: "
                                    + ex.getLocalizedMessage());
                }
            }
            return dsample;
        }

        /**
         * Sends the final, flagged summary, notifies the event listener, then releases trip data
         * and clears the recorder. If no location was ever processed there is no summary, and only
         * the stop callback is made.
         */
        @Override
        public void onTripStopped(int terminationId, TripRecorder2 recorder) {
            if (tripSummary != null) {
                // For termination ids 14 and 3 the summary is rolled back to the snapshot taken
                // when speed last dropped below the trip end speed, dropping what was accumulated
                // after that point; other ids keep the full summary.
                if (previousSummary != null && (terminationId == 14 || terminationId == 3)) {
                    try {
                        tripSummary = (SensorSample3) previousSummary.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        CoreLogger.logInfo(true, "K_CON",
                                "onTripStopped", "Exception " + e.getLocalizedMessage());
                    }
                }
                previousSummary = null;

                // Validity is stored as source type 1 or 0 and the termination id as status code;
                // setFlagged(true) makes updateTripData report this update as the final one.
                boolean validTrip = isTripValidFor(TripRecordingManager.this, tripSummary);
                int terminationType = validTrip ? 1 : 0;
                tripSummary.setSourceType(terminationType);
                tripSummary.setStatusCode(terminationId);
                tripSummary.setFlagged(true);

                // A copy is forwarded because updateTripData overwrites its list with the filtered
                // samples; the buffer itself is cleared afterwards.
                List<LocationFix> nonNullLocations = new ArrayList<>();
                if (locations.size() > 0) {
                    nonNullLocations.addAll(locations);
                }

                forwardTripData(TripRecordingManager.this, tripSummary, nonNullLocations,
                        recorder.collectTripData());
                locations.clear();

                if (getEventListener(TripRecordingManager.this) == null) {
                    logMessage(false, "onTripStopped",
                            "mEventListener == null for onTripRecordingStopped");
                } else {
                    String message = "Trip stopped with termination type: "
                            + terminationId
                            + " and Termination ID = "
                            + terminationType;
                    EngineUtils.sendUserFriendlyLog(message, CoreEngineManager.getContext());
                    CoreLogger.logVerbose(true, "K_CON", "onTripStopped", message);
                    getEventListener(TripRecordingManager.this)
                            .onTripRecordingStopped(recorder.getLastLocation());
                }
            } else {
                logMessage(false, "K_CON", "onTripStopped",
                        "Summary is null ");
                if (getEventListener(TripRecordingManager.this) != null) {
                    getEventListener(TripRecordingManager.this).onTripRecordingStopped(recorder.getLastLocation());
                }
            }

            // Releasing tripData makes late location callbacks return early through
            // isTripInProgress; nulling the recorder lets startTripRecording accept a new trip.
            closeTripSession(TripRecordingManager.this);
            setTripRecorder(TripRecordingManager.this, null);
        }

        /**
         * Updates the running summary from one location and saves it when the interval is due.
         * Null locations, and locations arriving while no trip is in progress, are dropped; any
         * exception is logged and the location is skipped.
         */
        @Override
        public void onLocationUpdate2(LocationFix location, TripRecorder2 recorder) {
            try {
                if (!isTripInProgress()) {
                    logMessage(false, "K_CON", "onLocationUpdate",
                        "Returning as isTripInProgress: " + isTripInProgress());
                    return;
                }
                if (location == null) {
                    logMessage(false, "K_CON", "onLocationUpdate",
                            "LocationEx object is null");
                    return;
                }
                // On the first location of the trip, sets the save clock and start time from its
                // GPS time and creates the summary, the snapshot holder and the peak speed
                // tracker.
                if (tripSummary == null) {
                    TripInfo2 tripInfo = getTripData(TripRecordingManager.this).getTripData();
                    lastSaveTime = location.getGpsTime();
                    long tripStartTime = location.getGpsTime();
                    tripSummary = new SensorSample3();
                    // This empty snapshot is replaced or cleared by the speed check below in the
                    // same call.
                    previousSummary = new SensorSample3();
                    sampler = new PeakSpeedTracker(TripRecordingManager.this);
                    tripSummary.setFlagged(false);
                    // When the trip info already holds a start location, totals are restored from
                    // it and onTripRecordingStarted is not sent.
                    if (!StringUtils.isNullOrEmpty(tripInfo.getStartLocation())) {
                        logMessage(false, "K_CON",
                                "onLocationUpdate", "update the trip summary with the previous tripData!!!");
                        tripSummary = createTripSummary(tripInfo);
                    } else {
                        // The start location is latitude and longitude, each truncated to 7
                        // decimals, joined by a comma; the same start is written into the
                        // TripInfo2 as text, formatted time, Date and epoch.
                        String startLocation = EngineUtils.truncateDecimals(location.getLatitude(), 7)
                                + "," + EngineUtils.truncateDecimals(location.getLongitude(), 7);
                        tripSummary.setSourceName(startLocation);
                        tripSummary.setReceivedTime(tripStartTime);
                        tripInfo.setStartLocation(tripSummary.getSourceName());
                        String startTime = EngineUtils2.formatTimeW3C(tripSummary.getReceivedTime(),
                                "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TripRecordingManager.this);
                        tripInfo.setStartTime(startTime);
                        tripInfo.setStartDate(new Date(tripStartTime));
                        tripInfo.setTripStartEpoch(tripSummary.getReceivedTime());
                        logInfo("TRIP START DETAILS -- Start time: " + tripInfo.getStartTime()
                                + ", Start location: " + tripInfo.getStartLocation());
                        logMessage(false, "K_CON", "onLocationUpdate", "TripID:"
                                + tripInfo.getTripId() + ", Start time: " + tripInfo.getStartTime()
                                + ", Start locations: " + tripInfo.getStartLocation());
                        // The listener gets a copy of the trip info, not the live object.
                        if (getEventListener(TripRecordingManager.this) != null) {
                            logMessage(false, "K_CON",
                                    "onLocationUpdate", "onTripRecordingStarted call back called with data");
                            getEventListener(TripRecordingManager.this)
                                    .onTripRecordingStarted(EngineUtils2.copyTripSummary(tripInfo));
                        } else {
                            logMessage(false, "K_CON",
                                    "onLocationUpdate", "mEventListener == null for onTripRecordingStarted(trip data)");
                        }
                    }
                    logMessage(false, "K_CON",
                            "onLocationUpdate", "New trip start time " + tripStartTime);
                }
                AutomotiveTripStopConfig autoTripStopConfig =
                        RemoteConfigUtil.getEventConfigOrDefault("automotiveTripStop",
                                AutomotiveTripStopConfig.class);
                // A speed below the configured trip end speed takes one snapshot per slowdown, and
                // a speed at or above it discards the snapshot and rearms. Example with an end
                // speed of 5: speeds 30, 3, 2, 20 take a snapshot at 3, keep it at 2 and clear it
                // at 20. The snapshot is taken before this location's distance is added.
                if (location.getAdjustedSpeed() < autoTripStopConfig.getLocationEndTimeSpeedInMPH()) {
                    if (snapshotPending) {
                        // snapshot the summary once when the speed first drops below the trip end speed
                        try {
                            previousSummary = (SensorSample3) tripSummary.clone();
                            snapshotPending = false;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            CoreLogger.logInfo(true, "K_CON",
                                    "onLocationUpdate", ":" + e.getLocalizedMessage());
                        }
                    }
                } else {
                    previousSummary = null;
                    snapshotPending = true;
                }

                float speed = location.getAdjustedSpeed();
                float distance = location.getCalculatedDistance();

                // accumulate the distance covered below 5 MPH
                if (speed < 5) {
                    tripSummary.setCourse(tripSummary.getCourse() + distance);
                }
                // Altitude holds the total distance; each location's calculated distance is added
                // whatever the speed.
                tripSummary.setAltitude(tripSummary.getAltitude() + distance);

                // Raw speed holds the peak average the tracker reports after adding this location.
                tripSummary.setRawSpeed(sampler.addSampleAndGetPeakAverage(location));

                // Idle time accumulates in start time: a stop begins at the first zero speed and
                // is added once speed rises above zero. Example: a stop at GPS time 1000 with
                // motion again at 61000 adds 60000 ms. A stop is only counted when motion resumes.
                if (stationaryStartTime > 0) {
                    if (speed > 0) {
                        tripSummary.setStartTime(tripSummary.getStartTime()
                                + (location.getGpsTime() - stationaryStartTime));
                        stationaryStartTime = 0;
                    }
                } else {
                    if (speed <= 0) {
                        stationaryStartTime = location.getGpsTime();
                    }
                }
                // The average counts every processed location, stationary ones included; e.g.
                // speeds 10, 0, 20 average to 10.
                speedSum += speed;
                speedSampleCount++;
                locations.add(location);

                if (speedSampleCount > 0) {
                    tripSummary.setHorizontalAccuracy(speedSum / speedSampleCount);
                }

                String endLocation = EngineUtils.truncateDecimals(location.getLatitude(), 7)
                        + "," + EngineUtils.truncateDecimals(location.getLongitude(), 7);
                tripSummary.setEventName(endLocation);
                tripSummary.setSampleTime(location.getGpsTime());
                tripSummary.setElapsedNanos(location.getTimeReceived());
                // Duration in whole seconds since the start time; e.g. start 1,000,000 ms and
                // sample 1,600,500 ms give 600.
                tripSummary.setTimestamp((tripSummary.getSampleTime()
                        - tripSummary.getReceivedTime())
                        / 1000L);

                // Periodic save: sends a copy of the buffered locations and the recorder's
                // collected events with an unflagged summary, then empties the buffer; the save
                // clock moves to this sample's time.
                if (isSaveIntervalElapsed()) {
                    lastSaveTime = tripSummary.getSampleTime();
                    logMessage(false, "K_CON",
                            "onLocationUpdate", "invoking updateTripData!");

                    List<LocationFix> nonNullLocations = new ArrayList<>();
                    if (locations != null && locations.size() > 0) {
                        nonNullLocations.addAll(locations);
                    }
                    forwardTripData(TripRecordingManager.this, tripSummary,
                            nonNullLocations, readTripRecorder(TripRecordingManager.this)
                                    .collectTripData());
                    locations.clear();
                }
                // Checked on every location, so once a limit is passed the listener is asked again
                // on each further location until the trip ends.
                checkTripStopConditions(TripRecordingManager.this, tripSummary, location);
            } catch (Exception ex) {
                CoreLogger.logInfo(true,"K_CON",
                        "TripStatusChangedListenerImpl: onLocationUpdate()",
                        "Exception: " + ex.getLocalizedMessage());
            }
        }

        /**
         * True once the time between the last save and this sample's GPS time reaches the
         * configured interval; e.g. a 60 s interval with the last save at 0 fires at 60000 ms.
         */
        private boolean isSaveIntervalElapsed() {
            AutomotiveTripSummaryConfig automotiveTripSummaryConfig =
                    RemoteConfigUtil.getEventConfigOrDefault("automotiveTripSummary",
                            AutomotiveTripSummaryConfig.class);
            return (tripSummary.getSampleTime() - lastSaveTime)
                    >= automotiveTripSummaryConfig.getSaveIntervalSeconds() * 1000.0F;
        }
    }
    
    /**
     * After receiving the event data in kernel, this method is used to forward it as
     * callbacks to consumer.
     *
     * @param tripRecord
     *      an event received from kernel.
     */
    @Override
    public void setConfigUpdateHandler(TripRecord tripRecord) {
        // Without an event listener the method only logs, so the event is not converted or kept
        // for later.
        logMessage(false, "K_CON", "onEventOccurred",
                "Event Detected - Type: " + tripRecord.getStatus()
                        + " Value: " + tripRecord.getSource());

        if (eventListener == null) {
            logMessage(false, "K_CON", "onEventOccurred",
                    "mEventListener == null");
            return;
        }

        try {
            EventInfo2 eventInfo = null;
            StringBuilder eventInfoLogs = new StringBuilder();
            eventInfoLogs.append("     Event Detected \n");
            // Converted once; each callback below receives its own copy.
            eventInfo = EngineUtils2.convertToTripEventInfo(tripRecord, TripRecordingManager.this);
            // 2: braking, 3: speeding, 4: acceleration
            switch (tripRecord.getStatus()) {
            case 4:
                logMessage(false, "K_CON", "onEventOccurred",
                        "Acceleration Detected");
                eventListener.onAccelerationDetected(EngineUtils2.copyTripEventInfo(eventInfo));
                break;
            case 3:
                // Status 3 reaches a callback only when the record carries a non-empty device
                // model; otherwise only the log lines are written.
                if (!StringUtils.isNullOrEmpty(tripRecord.getDeviceModel())) {
                    logMessage(false, "K_CON", "onEventOccurred",
                            "On Speeding Detected");
                    eventListener.onEventEnd(EngineUtils2.copyTripEventInfo(eventInfo));
                }
                break;
            case 2:
                logMessage(false, "K_CON", "onEventOccurred",
                        "Braking Detected");
                eventListener.onEventCancel(EngineUtils2.copyTripEventInfo(eventInfo));
                break;
            // Any other status reaches no callback but still goes to the info log below.
            default:
                break;
            }
            // Each line of the info log is prefixed with the current time, formatted anew for each
            // line.
            if (eventInfo != null) {
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      ").append("tripID :")
                        .append(eventInfo.getTripId()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Event type: ")
                        .append(eventInfo.getEventType()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Start Time: ")
                        .append(eventInfo.getEventStartTime()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      End Time: ")
                        .append(eventInfo.getEventEndTime()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Start Location: ")
                        .append(eventInfo.getEventStartLocation()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      End Location: ")
                        .append(eventInfo.getEventEndLocation()).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Duration: ").append(String.format(Locale.US, "%f",
                        eventInfo.getDuration())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      GPS Strength: ").append(String.format(Locale.US, "%d",
                        eventInfo.getGpsSignalStrength())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Sensor Type: ")
                        .append(String.format(Locale.US, "%d", eventInfo
                                .getSensorDetectionMethod())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Sample Speed: ").append(String.format(Locale.US, "%f",
                        eventInfo.getSampleSpeed())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Speed Change: ").append(String.format(Locale.US, "%f",
                        eventInfo.getSpeedChange())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Sensor Start Reading: ")
                        .append(String.format(Locale.US, "%f", eventInfo
                                .getSensorStartReading())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Sensor End Reading: ").append(String.format(Locale.US,
                        "%f", eventInfo.getSensorEndReading())).append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Miles Driven: ")
                        .append(String.format(Locale.US, "%f", eventInfo.getMilesDriven()))
                        .append("\n");
                eventInfoLogs.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TripRecordingManager.this));
                eventInfoLogs.append(":      Event confidence: ").append(String.format(Locale.US,
                        "%f", eventInfo.getEventConfidence())).append("\n");
            }
            logInfo(eventInfoLogs.toString());
        } catch (Exception ex) {
            CoreLogger.logInfo(true,"K_CON", "onEventOccurred",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }
    
    /**
     * Provide logging solution, for KernelModule level logging.
     *
     * @param debugOnly flag for type, debug or informational
     * @param module component/klass being logged
     * @param action current behaviour execution
     *
     * @param messages log with cumulative string
     */
    @Override
    @Deprecated
    public void logMessage(boolean debugOnly, String module, String action, String... messages) {
        // Builds the time, module and action separated by " : ", then adds each message prefixed
        // with " : " and followed by a line break; e.g. module K_CON, action x and messages a and
        // b give "<time> : K_CON : x : a" and " : b", each ending in a line break. Nothing is
        // built without a logger.
        if (logger != null && messages != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(EngineUtils2.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
                    TripRecordingManager.this));
            builder.append(" : ");
            builder.append(module);
            builder.append(" : ");
            builder.append(action);
            for (String message : messages) {
                builder.append(" : ");
                builder.append(message);
                builder.append("\n");
            }

            String logMessage = builder.toString();
            logger.logMessageLevel(debugOnly, logMessage);
        }
    }
    
    /**
     * Provide verbose output, to explicate kernel's internal state.
     *
     * @param messages all internal information
     */
    @Override
    public void logInfo(String... messages) {
        // Joins the messages, each followed by a line break, and sends them to the logger without
        // time or module prefix; does nothing without a logger.
        if (logger != null && messages != null) {
            StringBuilder builder = new StringBuilder();
            for (String message : messages) {
                builder.append(message);
                builder.append("\n");
            }

            String logMessage = builder.toString();
            logger.logMessage(logMessage);
        }
    }
    
    /**
     * sensorSource is assigned in the constructor, so this reports whether both a recorder and
     * trip data exist, without checking the TripInfo2 inside.
     */
    @Override
    public boolean isDebugEnabled() {
        return tripRecorder != null && sensorSource != null && tripData != null;
    }
    
    /**
     * Releases the trip data at the end of a trip.
     *
     * @param mgr manager reference handle
     */
    public static void closeTripSession(TripRecordingManager mgr) {
        // Called from onTripStopped; requires tripData to be set.
        mgr.releaseTripData();
    }
    
    /**
     * Returns the value just stored; passing null marks that no trip is running.
     */
    public static TripRecorder2 setTripRecorder(TripRecordingManager mgr, 
                                                TripRecorder2 rcdr) {
        mgr.tripRecorder = rcdr;
        return mgr.tripRecorder;
    }
    
    /**
     * These static accessors let TripStatusListener and other callers reach private fields through
     * a manager reference.
     */
    public static TripInfoManager getTripData(TripRecordingManager mgr) {
        return mgr.tripData;
    }
    
    public static TripEventListener getEventListener(TripRecordingManager mgr) {
        return mgr.eventListener;
    }
    
    public static TripRecorder2 readTripRecorder(TripRecordingManager mgr) {
        return mgr.tripRecorder;
    }
    
    /**
     * Returns the live list, which updateTripData clears and refills.
     */
    public static List<LocationFix> getPendingLocations(TripRecordingManager mgr) {
        return mgr.pendingLocations;
    }
    
    /**
     * Delegates to checkMaxTripDistanceOrTime on the given manager.
     */
    public static void checkTripStopConditions(
            TripRecordingManager mgr,
            SensorSample3 summary, 
            LocationFix location) {
        mgr.checkMaxTripDistanceOrTime(summary, location);
    }
    
    /**
     * Sends termination code 10 to the event listener when the summary's distance exceeds the
     * maximum miles or the time since its start exceeds the maximum seconds; it does not stop the
     * recorder itself. Example: with a maximum of 3600 s and a start at 0, a location at 3,600,001
     * ms triggers.
     */
    private void checkMaxTripDistanceOrTime(SensorSample3 tripSummary, LocationFix locationEx) {
        AutomotiveTripStopConfig automotiveTripStopConfig = RemoteConfigUtil.getEventConfigOrDefault("automotiveTripStop",
                        AutomotiveTripStopConfig.class);

        if (tripSummary.getAltitude() > automotiveTripStopConfig.getMaxTripRecordingDistanceMiles()
            || (locationEx.getGpsTime() - tripSummary.getReceivedTime())
                > automotiveTripStopConfig.getMaxTripRecordingTimeSeconds() * 1000L) {
            String msg = "Stopped trip with Termination type 10, distanceSum is "
                    + tripSummary.getAltitude() + ", "
                    + "Maximum trip recording distance: "
                    + automotiveTripStopConfig.getMaxTripRecordingDistanceMiles() + ", "
                    + "Trip duration in milliseconds: "
                    + tripSummary.getTimestamp() + ", " + "Maximum time in milliseconds: "
                    + automotiveTripStopConfig.getMaxTripRecordingTimeSeconds() * 1000L;
            logMessage(false, "K_CON",
                    "checkOnTripStopWithMaxDistanceORTimeReached", msg);
            if (eventListener != null) {
                eventListener.onCodeReceived(10);
            } else {
                CoreLogger.logMessage("K_CON",
                            "checkOnTripStopWithMaxDistanceORTimeReached",
                            "mEventListener is null, trip may not stop");
            }
        }
    }

    public static void forwardTripData(TripRecordingManager mgr, 
                                       SensorSample3 summary, 
                                       List<LocationFix> locations,  
                                       List<TripRecord> events) {
        mgr.updateTripData(summary, locations, events);
    }
    
    /**
     * Filters the locations, writes the result into the caller's list, updates the trip info and
     * reports progress, with the final flag taken from summary.isFlagged().
     */
    private void updateTripData(SensorSample3 summary, List<LocationFix> locations, 
                                List<TripRecord> events) {
        try {
            // Cleared first so samples accepted during the previous update are not sent again.
            pendingLocations.clear();
            locationProcessor.processSamples(locations);

            // The caller's list is overwritten with only the accepted samples, so callers pass a
            // copy.
            locations.clear();
            locations.addAll(pendingLocations);

            // Without a summary the locations are still filtered, but nothing is stored or
            // reported.
            if (summary != null) {
                tripData.updateTripData(summary, locations, events);
                TripInfo2 tripData = this.tripData.getTripData();
                logMessage(false, "K_CON", "onTripDataUpdate",
                        "Distance covered before sending callback using DEKTripInfo obj: "
                                + tripData.getDistance() + ", Duration: "
                                + tripData.getDuration());
                if (eventListener != null) {
                    // Flagged summaries come from onTripStopped and are reported with true;
                    // periodic saves report false.
                    if (summary.isFlagged()) {
                        eventListener.onRecordingProgress(EngineUtils2.copyTripSummary(tripData), true);
                        logInfo("Trip information saved on trip end. Total distance covered: "
                                + summary.getAltitude() + " miles.");
                        logMessage(true, "K_CON", "onTripDataUpdate",
                                "onRecordingProgress call back called on trip end. Distance: "
                                        + summary.getAltitude());
                    } else {
                        eventListener.onRecordingProgress(EngineUtils2.copyTripSummary(tripData), false);
                        logMessage(false, "K_CON", "onTripDataUpdate",
                                "Saving the trip at Location: " + tripData.getEndLocation()
                                        + "; summary.getTotalDistanceCovered()" + tripData.getDistance());
                    }
                } else {
                    logMessage(false, "K_CON", "onTripDataUpdate", "mEventListener is null");
                }
            } else {
                logMessage(false, "K_CON", "onTripDataUpdate", "summary is null");
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true,"K_CON", "onTripDataUpdate()", "Exception: "
                    + ex.getLocalizedMessage());
        }
    }
    
    public static boolean isTripValidFor(TripRecordingManager mgr, SensorSample3 summary) {
        return mgr.isValidTrip(summary);
    }
    
    /**
     * Valid only when both minimums are met: the distance held in altitude against the minimum
     * miles, and the whole-second duration against the minimum seconds. Example: with minimums of
     * 0.5 mi and 60 s, a summary of 0.8 mi and 45 s is invalid, so onTripStopped stores source
     * type 0.
     */
    private boolean isValidTrip(SensorSample3 summary) {
        AutomotiveTripSummaryConfig automotiveTripSummaryConfig = RemoteConfigUtil
                .getEventConfigOrDefault("automotiveTripSummary",
                        AutomotiveTripSummaryConfig.class);

        boolean isValidTrip = summary.getAltitude()
                >= automotiveTripSummaryConfig.getMinTripDistanceMiles()
                && summary.getTimestamp()
                >= automotiveTripSummaryConfig.getMinTripDurationSeconds();
        logMessage(false, "K_CON", "isValidTrip",
                "isValid: " + isValidTrip + ". Dist: " + summary.getAltitude()
                + ". Duration: " + summary.getTimestamp());
        return isValidTrip;
    }
}
