/*
 * Records one trip from start to stop and relays its progress to the event listener. startTrip
 * first settles any interrupted trip left in DataStore, then creates a trip ID and TripManager,
 * persists the ID, and registers a location listener that schedules raw-data zips. The driving
 * engine reports back through the DrivingEventCallback methods: onLocationReceived at recording
 * start, onLocationReceivedWithFlag for periodic saves and completion, onSignalReceived for
 * signals, and onDataReceived when the trip stops. These callbacks share mTripManager, mTripID,
 * the pending signal list and the OS event processor map, and most of them serialize on
 * mLockObject. On stop, the trip is finished, validated, queued for chained upload work and
 * cleared, and any other unprocessed trips are then processed.
 */
package com.selrator.coreengine.driving;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.work.Data;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.DataRecorderUtils;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.LocationSample;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.JobWorkScheduler;
import com.selrator.coreengine.obfuscated.LocationFix;
import com.selrator.coreengine.obfuscated.LocationSubscriber;
import com.selrator.coreengine.obfuscated.LocationUpdateManager;
import com.selrator.coreengine.obfuscated.PhoneEventProcessor;
import com.selrator.coreengine.obfuscated.PhoneMovementProcessor;
import com.selrator.coreengine.obfuscated.PhoneUsageProcessor;
import com.selrator.coreengine.obfuscated.PreferenceHelper;
import com.selrator.coreengine.obfuscated.ProcessingContext;
import com.selrator.coreengine.obfuscated.FileCleaner;
import com.selrator.coreengine.obfuscated.RemoteConfigManager;
import com.selrator.coreengine.obfuscated.RemoteConfigUtil;
import com.selrator.coreengine.obfuscated.SensorDataReceiver;
import com.selrator.coreengine.obfuscated.TripManager;
import com.selrator.coreengine.obfuscated.TripPayload;
import com.selrator.coreengine.obfuscated.TripProcessor;
import com.selrator.coreengine.obfuscated.TripSummary2;
import com.selrator.coreengine.obfuscated.UploadStep;
import com.selrator.coreengine.obfuscated.WorkScheduler;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig;
import com.selrator.coreengine.upload.workers.CreateLogFilesForZipWorker;
import com.selrator.coreengine.upload.workers.FinalizeCommonEventsWorker;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TripRecordingController class will manage the start and end of the trip and invoke all
 * event processors.
 */
public class TripRecordingController implements DrivingEventCallback {

    /**
     * Log tag used by the CoreLogger calls in this class.
     */
    private static final String TAG = "T_CNTRL";

    private Context mContext;
    /**
     * Driving engine taken from the CoreEngineManager singleton; it supplies the data exchange and
     * the event listener.
     */
    private DrivingEngine2 mDEMRef;
    private ICoreEngineDataExchange mDataExchange;
    /**
     * May be null; every use below checks it before calling.
     */
    private CoreEngineManager.ICoreEngineEventListener mEventListener;
    /**
     * One TripManager per trip: created in createTripManager, cleared and set to null in
     * onDataReceived, so it is null between trips.
     */
    private TripManager mTripManager;
    /**
     * Constructed with this controller as its callback, so the engine's trip callbacks arrive at
     * the methods below.
     */
    private DrivingEngineBridge mInterruptedTripsChecker;
    /**
     * Processors keyed 0 (phone lock/unlock), 2 (usage) and 3 (movement); drainPhoneEvents reads
     * the same keys and casts to the matching types.
     */
    private final Map<Integer, LocationSubscriber> mOSEventProcessor = new HashMap<>();
    /**
     * Trip duration at the last progress callback; the next callback is sent only once the
     * duration has grown by the configured save interval.
     */
    private double mDurationSum = 0;
    /**
     * Empty between trips; set in startNewTrip and reset to "" once the trip has stopped.
     */
    private String mTripID = "";
    /**
     * Guards trip start, progress and stop handling so they never interleave.
     */
    private final Object mLockObject = new Object();
    /**
     * Signals collected between payload builds; buildTripSummary takes all of them and empties the
     * list.
     */
    private final List<EventInfo2> mDrivingEngineSignals = new ArrayList<>();
    /**
     * Timestamp in milliseconds of the location that last triggered a raw-data zip request; 0
     * means no location has been seen yet.
     */
    private long lastFileSaveTime = 0;
    /**
     * Start location and RTC time given to startTrip; startNewTrip reads both.
     */
    private Location mLastLocation;
    private long mLastRTCTime;

    /**
     * Notify Location Updates
     * This is also called when trip is active and a location update is received from sensor receiver
     */
    private final LocationUpdateManager.LocationUpdateListener mLocationUpdateListener= location -> onLocationUpdate(location);


    /**
     * Constructor
     */
    public TripRecordingController(Context context) {
        // All setup happens in initialize, which can also be called again later with a new
        // context.
        initialize(context);
    }


    /**
     * Initialize
     *
     * @param context app context
     */
    public void initialize(Context context) {
        mContext = context;
        mDEMRef = CoreEngineManager.getInstance().getDrivingEngine();
        // get data exchange/receiver from DEM
        mDataExchange = mDEMRef.getDataExchange();
        // get event-listener from DEM
        mEventListener = mDEMRef.findEventListener();
        // The bridge gets this controller as its callback target.
        mInterruptedTripsChecker = new DrivingEngineBridge(context, this);
    }

    /**
     * Get pending trip info having TripID
     *
     * @param tripID trip-ID
     * @return trip info object, or null if it can't be read
     */
    private CoreEngineTripInfo getTripInfo(String tripID) {
        // Builds a separate TripManager for the given ID rather than using mTripManager, loads or
        // creates that trip's data, and turns the stored start and end time strings into Date
        // fields using the same pattern. Returns null only when the context or the ID is null.
        CoreLogger.logVerbose(true, TAG, "getTripInfoObj", "Get the DEMTripInfo object!!!");
        CoreEngineTripInfo coreEngineTripInfo = null;
        if (null == mContext || null == tripID) {
            CoreLogger.logVerbose(true, TAG, "getTripInfoObj", "Unable to get DEMTripInfo object : " +
                    mContext + ", " + tripID);
            return null;
        }
        TripManager tripManager = new TripManager(mContext, tripID, DataStore.getApplicationPath2(mContext));
        coreEngineTripInfo = tripManager.fetchOrCreateTripData();
        coreEngineTripInfo.setTripStartDateTime(
                new Date(EngineUtils.parseTimeMillis(coreEngineTripInfo.getStartTime()
                        , "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        coreEngineTripInfo.setTripEndDateTime(
                new Date(EngineUtils.parseTimeMillis(coreEngineTripInfo.getEndTime()
                        , "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));

        return coreEngineTripInfo;
    }


    /**
     * get the TripSummary2 data in the internal format
     *
     * @return List<TripSummary2>
     */
    private List<TripSummary2> drainPhoneEvents() {
        // Gathers the pending events from up to three processors into a new list. After copying
        // each processor's events it clears the list that getObservers returned, so later calls do
        // not pick up the same entries again.
        List<TripSummary2> eventList = new ArrayList<>();
        LocationSubscriber phoneEventProcessor;

        // Key 0 exists only when the lock or unlock event is enabled in remote config.
        if (mOSEventProcessor.containsKey(0)) {
            phoneEventProcessor = (PhoneEventProcessor) mOSEventProcessor.get(0);
            if (null != phoneEventProcessor) {

                CoreLogger.logDebug(TAG, "getPhoneEvents", "phoneEventProcessor not null");
                List<TripSummary2> events = phoneEventProcessor.getObservers();

                if (!EngineUtils.isEmptyList(events)) {
                    eventList.addAll(events);
                    events.clear();
                }
            } else {
                CoreLogger.logDebug(TAG, "getPhoneEvents", "phoneEventProcessor null");
            }
        }

        // Key 2 exists only when the usage event is enabled.
        if (mOSEventProcessor.containsKey(2)) {
            phoneEventProcessor = (PhoneUsageProcessor) mOSEventProcessor.get(2);
            if (null != phoneEventProcessor) {
                List<TripSummary2> events = phoneEventProcessor.getObservers();
                if (!EngineUtils.isEmptyList(events)) {
                    eventList.addAll(events);
                    events.clear();
                }
            }
        }

        // Key 3 exists only when the movement event is enabled and a gravity sensor is present.
        if (mOSEventProcessor.containsKey(3)) {
            phoneEventProcessor = (PhoneMovementProcessor) mOSEventProcessor.get(3);
            if (null != phoneEventProcessor) {
                List<TripSummary2> events = phoneEventProcessor.getObservers();
                if (!EngineUtils.isEmptyList(events)) {
                    eventList.addAll(events);
                    events.clear();
                }
            }
        }
        return eventList;
    }

    /**
     * Get available event processors.
     *
     * @param tripID trip ID the processors work for
     * @return Map of available event processors
     */
    private Map<Integer, LocationSubscriber> createEventProcessors(String tripID, ProcessingContext ctx) {

        // detect which of the OS Events we need to process
        Event phoneLockEvent = RemoteConfigUtil.getEventByName("phoneLock");
        Event phoneUnlockEvent = RemoteConfigUtil.getEventByName("phoneUnlock");
        Event phoneUsageEvent = RemoteConfigUtil.getEventByName("phoneUsage");
        Event phoneMovementEvent = RemoteConfigUtil.getEventByName("phoneMovement");
        boolean isLockEventEnabled = phoneLockEvent != null && phoneLockEvent.getEnabled();
        boolean isUnlockEventEnabled = phoneUnlockEvent != null && phoneUnlockEvent.getEnabled();
        boolean isUsageEventEnabled = phoneUsageEvent != null && phoneUsageEvent.getEnabled();
        boolean isMovementEventEnabled  = phoneMovementEvent != null && phoneMovementEvent.getEnabled();
        // Lock and unlock share a single processor, so either flag alone is enough to create it.
        if (isLockEventEnabled || isUnlockEventEnabled) {
            PhoneEventProcessor phoneEventProcessor = new PhoneEventProcessor(ctx, tripID, mContext);
            mOSEventProcessor.put(0, phoneEventProcessor);
        }
        if (isUsageEventEnabled) {
            PhoneUsageProcessor phoneUsageProcessor = new PhoneUsageProcessor(ctx, tripID, mContext);
            mOSEventProcessor.put(2, phoneUsageProcessor);
        }
        // Movement needs both the config flag and a gravity sensor.
        if (DataStore.isGravitySensorAvailable(mContext) && isMovementEventEnabled){
            PhoneMovementProcessor phoneMovement = new PhoneMovementProcessor(ctx, tripID, mContext);
            mOSEventProcessor.put(3, phoneMovement);
        }
        // Returns the field map itself, not a new map, so callers see and iterate the stored
        // processors.
        return mOSEventProcessor;
    }


    /**
     * start processing processor for all os processors.
     *
     * @param tripID trip ID the processors work for
     */
    private void startOSEventProcessors(String tripID) {
        CoreLogger.logDebug(TAG, "startOSEventProcessors", "tripID :" + tripID);
        // The local name hides the field, but both refer to the same map object returned by
        // createEventProcessors.
        Map<Integer, LocationSubscriber> mOSEventProcessor = createEventProcessors(tripID, mDEMRef);

        for (LocationSubscriber processor : mOSEventProcessor.values()) {
            processor.start();
        }

    }

    /**
     * stop processing processor for all os processors.
     */
    private void stopEventProcessors() {
        CoreLogger.logDebug(TAG, "stopOSEventProcessors", "Stopping OS event Processors");
        // Stops every processor currently held in the map.
        for (LocationSubscriber processor : mOSEventProcessor.values()) {
            processor.stop();
        }
    }

    /**
     * Resets the driving engine bridge.
     */
    public void reset() {
        // Releases the driving engine bridge.
        mInterruptedTripsChecker.release();
    }

    /**
     * Start trip
     *
     * @param last_location last location
     * @param last_rtc_time last RTC time stamp
     * @param trip_meta_data trip meta data
     * @return trip ID of the started trip
     */

    public String startTrip(Location last_location, long last_rtc_time, String trip_meta_data) {
        // Location and time must be stored before startNewTrip, which passes them to the bridge.
        mLastLocation = last_location;
        mLastRTCTime = last_rtc_time;
        // This has to run before startNewTrip because it reads the trip ID saved in DataStore, and
        // startNewTrip overwrites that with the new ID; in the reverse order the new trip would be
        // handled as interrupted.
        checkForInterruptedTrip(false);
        startNewTrip();
        CoreLogger.logDebug(TAG, "onTripRecordingStarted", "TripId=" + mTripID);
        // receive location updates from the sensor receiver directly while the trip is recorded
        SensorDataReceiver.getInstance(mContext).addLocationUpdateListener(mLocationUpdateListener);
        // Returns the ID after startNewTrip, which may be the one returned by the bridge rather
        // than the generated one.
        return mTripID;
    }

    /**
     * Stop trip
     *
     * @param terminationTypeId termination type
     */
    public void stopTrip(int terminationTypeId) {
        CoreLogger.logDebug(" State: " + TAG, "onTripRecordingStopped", "tripId=" + mTripID + "; terminationType=" + terminationTypeId);
        //this is to remove the listener when trip ends
        SensorDataReceiver.getInstance(mContext).removeLocationUpdateListener(mLocationUpdateListener);
        // Hands the termination type to the bridge.
        mInterruptedTripsChecker.stopProcessing(terminationTypeId);
    }

    /**
     * handle Trip started
     *
     * @param aTripData containing trip information
     */
    @Override
    public void onLocationReceived(TripInfo2 aTripData) {
        // Runs when recording starts. It starts the OS event processors for the engine's trip ID,
        // logs the configuration, and sends the first payload to the listener. Errors while
        // building or sending the payload are logged and not rethrown.
        synchronized (mLockObject) {
            startOSEventProcessors(aTripData.getTripId());

            CoreLogger.logDebug(TAG, "onReceiveTripRecordingStartedCallback", "SDK's version code = 202408051");
            CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStartedCallback", "KVer: " + aTripData.getDekVersion());
            EngineUtils.sendUserFriendlyLog("CollisionAMD configuration set in RemoteConfig: \n"
                    + RemoteConfigUtil.getEventByName("crashDetectionAMD"), mContext);

            if (null != mEventListener) {
                try {
                    //Send the user friendly broadcast
                    EngineUtils.sendUserFriendlyLog("onTripRecordingStarted called \n TripID:" + aTripData.getTripId()
                            + " \nStart time:" + aTripData.getStartTime()
                            + " \nStart locations:" + aTripData.getStartLocation() + "\n\n", mContext);
                    // send listener broadcast to Sub App
                    mEventListener.onRecordingStarted(buildTripSummary(aTripData));
                } catch (Exception e) {
                    CoreLogger.logInfo(true, TAG, "onReceiveTripRecordingStartedCallback", "Exception : " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Takes a snapshot of the pending signals and clears the list, so each signal goes into
     * exactly one payload. The snapshot, the drained phone events and the engine's time zone infos
     * are merged into the trip data by mTripManager. A null mTripManager throws here, and the
     * callers' try blocks log it.
     */
    private TripPayload buildTripSummary(TripInfo2 tripInfo) {
        // wrap any pending signals before building the trip payload
        List<EventInfo2> signals= new ArrayList<>(mDrivingEngineSignals);
        mDrivingEngineSignals.clear();
        return mTripManager.updateTripData(tripInfo, drainPhoneEvents(), signals, CoreEngineManager.getInstance().getDrivingEngine().getTimeZoneInfos());
    }

    /**
     * handle trip-info saved callback
     *
     * @param aTripInfo      trip-info
     * @param aIsDriveCompleted drive completed or not
     */
    @Override
    public void onLocationReceivedWithFlag(TripInfo2 aTripInfo, boolean aIsDriveCompleted) {
        // With aIsDriveCompleted true this does the final merge and stops the processors.
        // Otherwise it merges data on every call but sends a progress callback only at the
        // throttled interval.
        synchronized (mLockObject) {
            CoreLogger.logDebug(TAG, "onReceiveTripInfoSavedCallback called isDriveCompleted = "
                    + aIsDriveCompleted + ", at distance = "
                    + ((null != aTripInfo) ? aTripInfo.getDistance() : null)
                    + ", at duration = "
                    + ((null != aTripInfo) ? aTripInfo.getDuration() : null)
            );
            try {
                if (aIsDriveCompleted) {
                    handleTripSaved(aTripInfo);
                } else {
                    // Built on every call, even when no callback follows, so events and signals
                    // reach the trip data without waiting for a send.
                    TripPayload updatedTripData = buildTripSummary(aTripInfo);
                    // send periodic trip info-saved callback to Sub App
                    StringBuilder dbgStr = new StringBuilder();
                    dbgStr.append("==================== Trip info saved at distance = ")
                            .append(aTripInfo.getDistance())
                            .append("========================\n");
                    EngineUtils.sendUserFriendlyLog(dbgStr.toString(), mContext);
                    double curDuration = aTripInfo.getDuration();

                    AutomotiveTripSummaryConfig tripSummaryConfig = RemoteConfigUtil.getEventConfigOrDefault(
                            "automotiveTripSummary", AutomotiveTripSummaryConfig.class);

                    CoreLogger.logDebug(TAG, "onReceiveTripInfoSavedCallback", "duration="
                            + curDuration + "; durationSum=" + mDurationSum);

                    // mDurationSum records the duration when we sent last trip-info save callback
                    // curDuration - mDurationSum => current delta

                    if (((curDuration - mDurationSum) >= tripSummaryConfig.getSaveIntervalSeconds()))
                    {
                        mDurationSum = curDuration;
                        if (null != mEventListener) {
                            CoreLogger.logVerbose(true, TAG, "onReceiveTripInfoSavedCallback", "sending trip info saved callback");
                            // send listener broadcast to Sub App
                            mEventListener.onRecordingProgress(EngineUtils.copyTripInfo(updatedTripData));
                        } else {
                            CoreLogger.logVerbose(true, TAG, "onReceiveTripInfoSavedCallback", "coreEngineEventListener is null. Can't send trip info saved callback");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure on this path, including a null aTripInfo when the drive is not
                // completed, ends up here and is only logged.
                CoreLogger.logInfo(true, TAG, "onReceiveTripInfoSavedCallback", "Exception : " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onEngineStateChanged(int aErrorCode) {
        // Forwards the engine's error code to the driving engine status, with 0 as the second
        // argument.
        mDEMRef.setStatusWithCode(aErrorCode, 0);
    }

    /**
     * This method is used to create tripManager while starting a new trip.
     *
     * @param aRTCTime trip ID of the new trip
     */
    private void createTripManager(String aRTCTime) {
        // Creates a manager only when none exists; an existing one is kept as it is. The parameter
        // is used as the trip ID. Exceptions are logged and not rethrown.
        try {
            //now start a new trip
            if (mTripManager == null) {
                mTripManager = new TripManager(mContext, aRTCTime, DataStore.getApplicationPath2(mContext));
                mTripManager.fetchOrCreateTripData();
                mTripManager.setDataExchangeListener(mDataExchange);
                CoreLogger.logVerbose(true, TAG, "createTripManager", "Starting a new trip");
            } else {
                CoreLogger.logVerbose(true, TAG, "createTripManager", "Starting a new trip - failed, mTripManager is null!!");
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, TAG, "createTripManager", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Generate a trip ID
     */
    private void startNewTrip() {
        synchronized (mLockObject) {
            // The generated ID is used to create the TripManager, but the bridge's getMetaData may
            // return a different ID, which then becomes mTripID. The manager keeps the ID it was
            // created with.
            mTripID = EngineUtils.generateRandomId();
            CoreLogger.logVerbose(true, TAG, "startNewTrip", "Created new trip id=" + mTripID);
            // create a TripManager instance everytime when a new trip is started
            createTripManager(mTripID);
            mTripID = mInterruptedTripsChecker.getMetaData(mLastLocation, mLastRTCTime, mTripID);
            // update the trip with location where trip has occurred
            updateTripLocation();
            // sync the tripID
            DataStore.setTripId(mContext, mTripID);
            PreferenceHelper.putPreference(mContext, "notificationTs",
                    0L);
            CoreLogger.logVerbose(true, TAG, "startNewTrip", "tripId=" + mTripID);
            // Now we have started a new sequence, reset the current Seq number of trip
            CreateLogFilesForZipWorker.resetSequence(mContext);

            // Both this call and the next dereference mTripManager, so they must come after
            // createTripManager.
            releaseTripManager();
            // always after created trip manager
            mTripManager.updateTripInfoWithResearchTrail();

            BatteryUtils.clearChargingStatus(mContext);
        }
    }

    /**
     * Sends the current trip ID and start location to the bridge.
     */
    private void updateTripLocation() {
        mInterruptedTripsChecker.startTripWithLocation(mTripID, mLastLocation);
    }

    /**
     * handle location updates while a trip is recorded; creates a raw data zip whenever the
     * configured file save interval has passed
     *
     * @param sensorLocation latest location update
     */
    private void onLocationUpdate(LocationSample sensorLocation) {
        // Does nothing while the data recorder is disabled. The first update only records its
        // timestamp. Later updates compare elapsed milliseconds with the interval in seconds times
        // 1000. Example: with an interval of 300 (300000 ms) and a first timestamp of 1000000, an
        // update at 1250000 (delta 250000) is ignored, while one at 1310000 (delta 310000)
        // schedules a zip and becomes the new reference time.
        if(!DataRecorderUtils.isDataRecorderEnabled())
            return;

        if (lastFileSaveTime == 0) {
            lastFileSaveTime = sensorLocation.getCurrentLocation().getTime();
        } else if ((sensorLocation.getCurrentLocation().getTime() - lastFileSaveTime) >= (DataRecorderUtils.getDataRecorderConfig().getFileSaveInterval() * 1000L)) {
            CoreLogger.logDebug(TAG, "onLocationUpdate",
                    "getFileSaveInterval: "+DataRecorderUtils.getDataRecorderConfig().getFileSaveInterval());
            lastFileSaveTime = sensorLocation.getCurrentLocation().getTime();

            // Asks for zip work for the current trip with both flags false; the stop path uses
            // true for the first flag.
            Data request = CreateLogFilesForZipWorker.buildWorkData(mContext, mTripID, false, false);
            // The job is enqueued only when createWorkerData returns something other than Data.EMPTY.
            if (request != Data.EMPTY) {
                JobWorkScheduler.INSTANCE.enqueueJob(mContext, UploadStep.CREATE_RAWDATA_ZIP, request);
            }
        }
    }

    /**
     * handle trip-stopped callback
     *
     * @param aStopLocation location at which the trip stopped
     */
    @Override
    public void onDataReceived(LocationFix aStopLocation) {
        // Handles the trip stop. It first attaches metadata from the listener: underscores are
        // removed and the result is cut to at most 4096 characters, so a 5000-character string
        // keeps its first 4096 and a 100-character one is kept whole. A failure here is logged and
        // does not stop the trip from being finished.
        synchronized (mLockObject) {
            try {
                RemoteConfigManager.INSTANCE.fetchConfig(mContext);
                String metaInfo = null;
                if (mEventListener != null) {
                    metaInfo = EngineUtils.removeUnderscores(mEventListener.onRequestMetaData());
                }else{
                    CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "mEventListener == null for onRequestMetaData");
                }
                if (metaInfo != null) {
                    String tripMetaInfo = metaInfo.substring(0, Math.min(metaInfo.length(), 4096));
                    if (mTripManager != null) {
                        CoreLogger.logDebug(TAG, "onReceiveTripRecordingStoppedCallback", "Setting the metaData: " + tripMetaInfo);
                        mTripManager.setMetadataInManager(tripMetaInfo);
                    }
                }
            } catch (Exception e) {
                CoreLogger.logMessage(TAG, "onReceiveTripRecordingStoppedCallback", "Exception in setting the metaData. Exception :" + e.getLocalizedMessage());
            }

            // Starts from an empty payload so the code below still has an object when there is no
            // manager or finishTrip throws.
            TripPayload tripData = new TripPayload();
            try {
                if (mTripManager != null) {
                    tripData = mTripManager.finishTrip(true, false);
                } else {
                    CoreLogger.logVerbose(true,TAG, "onReceiveTripRecordingStoppedCallback", "TripManager instance is null");
                }

            } catch (Exception e) {
                CoreLogger.logMessage(TAG, "onReceiveTripRecordingStoppedCallback", "Exception while finishing the trip. Exception :"
                        + e.getLocalizedMessage());
            }
            CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "(" + tripData.getStartBatteryLevel() + ", " + tripData.getEndBatteryLevel() + ")  " + tripData.getTripID());

            //Increment the total trips recorded count by 1
            int currentRecordedTripCount = PreferenceHelper.getPreference(mContext, "TOTAL_RECORDED_TRIP_COUNT", 0) + 1;
            CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "currentRecordedTripCount=" + currentRecordedTripCount);
            PreferenceHelper.putPreference(mContext, "TOTAL_RECORDED_TRIP_COUNT", currentRecordedTripCount);
            boolean isValidTrip = TripManager.isValidTrip(tripData);

            // Clearing the stored ID marks the trip as properly stopped, so the next startTrip
            // does not treat it as interrupted.
            DataStore.setTripId(mContext, "");

            try {
                if (isValidTrip) {
                    CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "Trip stopped, its a valid trip");

                } else {
                    EngineUtils.sendUserFriendlyLog("Invalid Trip\n", mContext);
                    // An invalid trip is deleted and counted, but the upload chain and the stop
                    // callback below still run with its payload.
                    if (mTripManager != null) {

                        CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "Deleting Invalid trip -" + mTripManager.getTripId());
                        mTripManager.deleteTrip(mTripManager.getTripId(), true);
                    }
                    int currentInvalidTripCount = PreferenceHelper.getPreference(mContext, "INVALID_TRIP_COUNT", 0) + 1;
                    CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "Its an invalid trip and the invalid trips count is= "+currentInvalidTripCount);
                    PreferenceHelper.putPreference(mContext, "INVALID_TRIP_COUNT", currentInvalidTripCount);
                }
                EngineUtils.sendLogBroadcast(FileCleaner.formatTripSummary(tripData), mContext);
                List<UploadStep> uploadSteps = null;
                List<Data> uploadRequests = null;
                // The step and request lists are index-aligned: each step takes the request at the
                // same position, and null means that step gets no input data.
                Data commonEventRequest = FinalizeCommonEventsWorker.buildWorkData(tripData);

                // The raw-data zip step is placed between finalizing and uploading only when the
                // recorder is enabled and createWorkerData did not return Data.EMPTY.
                if (DataRecorderUtils.isDataRecorderEnabled()) {
                    Data createLogFilesRequest = CreateLogFilesForZipWorker.buildWorkData(mContext, tripData.getTripID(), true, false);
                    if (createLogFilesRequest != Data.EMPTY) {
                        //Add trip uploading requests
                        uploadSteps = Arrays.asList(
                                UploadStep.FINALIZE_COMMON_EVENTS,
                                UploadStep.CREATE_RAWDATA_ZIP,
                                UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD,
                                UploadStep.UPLOAD_TRIPS
                        );
                        uploadRequests = Arrays.asList(
                                commonEventRequest,
                                createLogFilesRequest,
                                null,
                                null
                        );
                    }
                }
                // Used when the recorder is disabled or its zip request came back as Data.EMPTY:
                // the same chain without the raw-data zip step.
                if (uploadSteps == null || uploadRequests == null) {
                    uploadSteps = Arrays.asList(
                            UploadStep.FINALIZE_COMMON_EVENTS,
                            UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD,
                            UploadStep.UPLOAD_TRIPS
                    );
                    uploadRequests = Arrays.asList(
                            commonEventRequest,
                            null,
                            null
                    );
                }

                WorkScheduler jobWorkScheduler = JobWorkScheduler.INSTANCE;
                jobWorkScheduler.enqueueJobsChained(mContext, uploadSteps, uploadRequests);
                // The ADID upload is queued separately and is not part of the chain.
                jobWorkScheduler.enqueueJob(mContext, UploadStep.UPLOAD_ADID);


                if (mEventListener != null) {
                    EngineUtils.sendUserFriendlyLog("onReceiveTripRecordingStoppedCallback called\n", mContext);
                    mEventListener.onRecordingStopped(EngineUtils.copyTripInfo(tripData));
                } else {
                    CoreLogger.logVerbose(true, TAG, "onReceiveTripRecordingStoppedCallback", "coreEngineEventListener is null");
                }
                // Nulling the manager lets the next startNewTrip create a fresh one, since
                // createTripManager creates a manager only when the field is null.
                if (mTripManager != null) {
                    mTripManager.clearTripInfo();
                    mTripManager = null;
                }
                mTripID = "";
                // Monitors are stopped using the payload's termination values; the stop location
                // must be a LocationSample, or the cast throws and the catch below logs it.
                mDEMRef.stopMonitors2(tripData.getTerminationType(), tripData.getTerminationId(), mDataExchange);
                mDEMRef.addGeofenceOnTripStop((LocationSample) aStopLocation);
                BatteryUtils.clearChargingStatus(mContext);
                // Other unprocessed trips are handled only after this trip's state has been
                // cleared.
                processOrphanedTrips();
            } catch (Exception e) {
                CoreLogger.logInfo(true, TAG, "onReceiveTripRecordingStoppedCallback", "Exception: " + e.getLocalizedMessage());
            } finally {
                CoreLogger.logDebug(TAG, "onReceiveTripRecordingStoppedCallback", "initializing remote configurations");
                // Runs even when the steps above threw, so remote configuration is always set up
                // again after a stop.
                RemoteConfigManager.INSTANCE.bootRemoteConfigurations(mContext, false);
            }
        }
        return;
    }

    private void processOrphanedTrips() {
        // Sends every trip still waiting for processing through TripProcessor, using the data
        // exchange.
        TripProcessor tripProcessor = new TripProcessor(mContext);
        tripProcessor.processAllUnprocessedTrips(mDataExchange);
    }

    private void releaseTripManager() {
        // Only initializes the trails of the current manager.
        mTripManager.initTrails();
    }

    @Override
    public void onSignalReceived(EventInfo2 signalInfo) {
        // The signal stays in the list until the next buildTripSummary includes it in a payload.
        mDrivingEngineSignals.add(signalInfo);
    }


    /**
     * Check to see if there is any interrupted trip for which
     * eventListener is needed to be called.
     *
     * @param aIsForcedProcessing True if the app was forced crash else false
     */
    public void checkForInterruptedTrip(boolean aIsForcedProcessing) {
        // A non-empty stored ID means a trip was started and its stop handling never cleared the
        // ID.
        String currentTrip = DataStore.getTripId(mContext);
        if (!TextUtils.isEmpty(currentTrip)) {
            //Send for processing using tripProcessor
            handleInterruptedTrip(currentTrip, aIsForcedProcessing);
        } else {
            CoreLogger.logDebug(TAG, "checkForInterruptedTrip", "No interrupted trip found");
        }
    }

    /**
     * Handle Interrupted Trip
     *
     * @param aTripId             Id for Interrupted Trip
     * @param aIsForceTermination True if the previous termination was a force termination
     */
    private void handleInterruptedTrip(String aTripId, boolean aIsForceTermination) {
        TripProcessor tripProcessor = new TripProcessor(mContext);
        // The listener hears about the interrupted trip only when processing succeeds and a
        // listener exists; the trip info is then reloaded through a separate TripManager in
        // getTripInfo.
        boolean isProcessingSuccessful = tripProcessor.processUnprocessedTrip(aTripId, mDataExchange, true, aIsForceTermination);
        if (isProcessingSuccessful && mEventListener != null) {
            //Call the interrupted callback
            CoreLogger.logVerbose(true, TAG, "handleInterruptedTrip", "tripID : "
                    + aTripId + ", mEventListener: " + mEventListener);
            CoreEngineTripInfo tripInfo = getTripInfo(aTripId);
            mEventListener.onInterruptedTripFound(tripInfo);
        } else {
            CoreLogger.logVerbose(true, TAG, "handleInterruptedTrip", "callback not send isProcessingSuccess = " + isProcessingSuccessful);
        }
        // Make latestUnprocessTrip empty in the datastore so that we do not go for fetching the trip in processInterruptedTrips.
        DataStore.setLatestUnProcessTrip(mContext, "");
        // Both stored values are cleared whether or not processing succeeded, so this path does
        // not try the same trip again.
        DataStore.setTripId(mContext, "");
    }

    private void handleTripSaved(TripInfo2 aTripInfo) {

        // Merges the final events and signals before the processors stop, so nothing they
        // collected is lost.
        buildTripSummary(aTripInfo);
        stopEventProcessors();
    }

    @Override
    public CoreEngineManager.ICoreEngineEventListener getEventListener() {
        // Returns the listener taken from the driving engine; it may be null.
        return mEventListener;
    }

}
