/*
 * Coordinates the stages that run before trip recording: activity recognition with transition
 * detection, geofence monitoring, and drive detection. Each stage reports through a listener
 * field. A driving signal from any earlier stage stops the others and starts drive detection. A
 * confirmed drive goes once to the DriveDetectedListener stored by startTripInitiator, while a
 * false recognition restarts activity recognition and geofencing. getTripInitMode derives the
 * current stage from the helpers' own flags rather than from stored state, and the geofence
 * receiver is registered in startGeofenceHelper and unregistered in stopGeofenceHelper.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;

import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineForegroundService;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceHelper;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtils;

public class TripInitiator {

    private final Context context;

    private ActivityDetectionHelper activityHelper;
    private DriveDetectionManager driveDetectionHelper;
    private TransitionDetector transitionHelper;
    private GeofenceHelper geofenceHelper;
    /**
     * Holds the listener given to startTripInitiator or startTripInitiatorInSimulation. It is
     * cleared after one forwarded drive, or by stopTripInitiator(true).
     */
    private DriveDetectedListener accelerometer;

    //region listeners
    private final DriveDetectionManager.DriveDetectionListener driveDetectionCallback = new DriveDetectionManager.DriveDetectionListener() {
        // Drive detection rejected the earlier signal. This restarts activity recognition, which
        // is still subject to that method's guards, and re-arms the geofence around the last
        // location, or with null when none is known.
        @Override
        public void onFalseActivityRecognition(long eventTime, Location lastProcessedLocation) {
            /* USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("onFalseActivityRecognition called", context);
            CoreLogger.logVerbose(true, " State: TI", "onFalseActivityRecognition",
                    "AeroplaneSpeed is not Enabled - Restarting Activity Recognition");
            //restart activity recognition
            startActivityRecognition2();

            if (lastProcessedLocation != null) {
                startGeofenceHelper(new LocationSample(context, lastProcessedLocation, null));
            } else {
                CoreLogger.logVerbose(true, "TI",
                        "onFalseActivityRecognition", "lastProcessedLocation is null");
                startGeofenceHelper(null);
            }
            SimulationManager.getInstance().setSimulationStarted(false);
        }

        // Forwards the drive once and then drops the listener, so a second detection is ignored
        // until a new listener is set.
        @Override
        public void onDriveDetected(Location location, long eventTime,
                                    CoreEngineForegroundService coreEngineForegroundService,
                                    ServiceConnection connection) {
            CoreLogger.logVerbose(true, " State: TI", "onDriveDetected",
                    "Drive Detected");
            if (accelerometer != null) {
                accelerometer.onDriveDetected(location, eventTime, coreEngineForegroundService, connection);
                accelerometer = null;
            }
        }
    };

    /**
     * Activity recognition saw driving, so this stops the transition detector and geofence before
     * starting drive detection.
     */
    private final ActivityDetectionHelper.DrivingDetectedListener activityCallback = new ActivityDetectionHelper.DrivingDetectedListener() {
        @Override
        public void onDrivingDetected() {
            CoreLogger.logVerbose(true, " State: TI", "ActivityDetectionHelper::onDriveActivityDetected",
                    "Driving Activity Detected");
            /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("ActivityDetectionHelper found drive activity\n", context);
            stopTransitionDetection();
            stopGeofenceHelper();
            startDriveDetection();
        }
    };

    /**
     * Mirrors the activity path, but stops activity recognition instead of the transition
     * detector.
     */
    private final TransitionDetector.TransitionCallback transitionCallback = new TransitionDetector.TransitionCallback() {
        @Override
        public void onDriving() {
            CoreLogger.logVerbose(true, " State: TI", "TransitionDetectionHelper::onDriveActivityDetected",
                    "Driving Activity Detected");
            /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("TransitionDetectionHelper found drive activity\n", context);
            stopActivityRecognition();
            stopGeofenceHelper();
            startDriveDetection();
        }
    };

    /**
     * Exit from the primary geofence or entry into the secondary one starts drive detection. Entry
     * into the primary one or an error only stops the geofence timers. The four actions match the
     * filter built in startGeofenceHelper.
     */
    BroadcastReceiver geofenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Start Drive Detection
            if (intent.getAction().equals("TRANSITION_EXIT")) {
                /* USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Geofence transition exit found and starting drive detection \n",
                        context);
                CoreLogger.logVerbose(true, "TI", "geofenceTransitionReceiver.onReceive",
                        "Driving Activity Detected. Geofence transition exit found and starting drive detection");
                startDriveDetectionOnGeofenceTransition();
            }
            else if (intent.getAction().equals("SEC_GEOFENCE_TRANSITION_ENTER")) {
                /* USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Secondary Geofence transition enter found and starting drive detection \n",
                        context);
                CoreLogger.logVerbose(true, "TI", "geofenceTransitionReceiver.onReceive",
                        "Driving Activity Detected. Secondary Geofence transition enter found and starting drive detection");
                geofenceHelper.stopTimers();
                startDriveDetectionOnGeofenceTransition();
            } else if (intent.getAction().equals("TRANSITION_ENTER")) {
                geofenceHelper.stopTimers();
                /* USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Geo fence transition enter found, " +
                        "cancelled timer \n", context);
                CoreLogger.logVerbose(true, "TI",
                        "geofenceTransitionReceiver.onReceive", "Geofence transition enter found, cancelled timer");
            } else if (intent.getAction().equals("GEOFENCE_ERROR")) {
                geofenceHelper.stopTimers();
                /* USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Geofence event has error, cancelled timer \n", context);
                CoreLogger.logInfo(true, "TI",
                        "geofenceTransitionReceiver.onReceive", "Geofence event has error, cancelled timer");
            }
        }
    };
    //endregion listeners

    /**
     * Constructor to initialize internal helpers and Geo-fence helper.
     *
     * @param context reference to context passed.
     */
    public TripInitiator(Context context) {
        // Creates every helper eagerly with the callbacks above. Nothing runs until
        // startTripInitiator, startTripInitiatorInSimulation or startGeofenceHelper is called.
        this.context = context;

        activityHelper = new ActivityDetectionHelper(context, activityCallback);
        driveDetectionHelper = new DriveDetectionManager(context, driveDetectionCallback);
        transitionHelper = new TransitionDetector(context, transitionCallback);
        geofenceHelper = new GeofenceHelper(context);
    }

    /**
     * Does nothing while the engine records or while getTripInitMode is nonzero. For example, with
     * drive detection running the mode is 2 and it returns early. The transition detector starts
     * only if it is not already active, and exceptions are logged, not thrown.
     */
    private void startActivityRecognition2() {
        try {
            String err = "";
            if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                err = "NOT starting Activity Recognition,  EngineMode() == DEMEngineMode.ENGINE_MODE_DRIVING";
                CoreLogger.logVerbose(true, " State: TI", "startActivityRecognition", err);
                return;
            } else if (getTripInitMode() != 0) {
                err = "NOT starting Activity Recognition, as TripInitMode is + " + getTripInitMode();
                CoreLogger.logVerbose(true, " State: TI", "startActivityRecognition", err);
                return;
            }

            CoreLogger.logVerbose(true, " State: TI", "startActivityRecognition",
                    "start Activity Recognition");
            activityHelper.startActivityRecognition();

            if (transitionHelper != null && !transitionHelper.isActive()) {
                CoreLogger.logVerbose(true, " State: TI", "startActivityRecognition",
                        "start Activity Transition Detection");
                transitionHelper.start();
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "TI", "startActivityRecognition()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops the activity recognition helper.
     */
    private void stopActivityRecognition() {
        if (activityHelper != null) {
            activityHelper.stopActivityRecognition();
        }
    }

    /**
     * Returns initiator mode to know which mode it is currently.
     *
     * @return 1 while a geofence is being added and activity recognition runs,
     * 2 while drive detection runs, 0 otherwise
     */
    public int getTripInitMode() {
        // Mode 1 is checked first, so if geofencing, activity recognition and drive detection all
        // report started, the result is 1, not 2.
        if (geofenceHelper.hasStarted() && activityHelper != null && activityHelper.isStarted()) {
            return 1;
        }
        if (driveDetectionHelper != null && driveDetectionHelper.isStarted()) {
            return 2;
        }
        return 0;
    }

    /**
     * Start's drive detection helper.
     */
    public void startDriveDetection() {
        // Does nothing when drive detection has already started, so repeated driving signals do
        // not restart it.
        if (driveDetectionHelper != null && !driveDetectionHelper.isStarted()) {
            CoreLogger.logVerbose(true, " State: TI", "startDriveDetection", "");
            driveDetectionHelper.startDriveDetection();
        } else {
            CoreLogger.logVerbose(true, " State: TI", "startDriveDetection",
                    "Do nothing, mDriveDetectionHelper is NULL...");
        }
    }

    /**
     * Stops the geofence helper and unregisters the geofence receiver.
     */
    private void stopGeofenceHelper() {
        try {
            // Skipped when the preference marks an external sensor provider. unregisterReceiver
            // throws if the receiver is not registered, and the catch below logs that, so a
            // repeated stop only logs.
            if (!PreferenceHelper.getPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false)) {
                if (geofenceHelper != null) {
                    geofenceHelper.stop();
                    CoreLogger.logVerbose(true, "TI", "stopGeofenceHelper", "Geofence monitor stopped \n");
                    context.unregisterReceiver(geofenceReceiver);
                }
            } else {
                CoreLogger.logDebug("TI", "stopGeofenceHelper", "Not supported for external sensor providers");
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "TI", "stopGeofenceHelper", "Exception " + e.getLocalizedMessage());
        }
    }


    /**
     * Start's drive detection on geofence transitions, based on geofence transitions
     * we will start drive detection (which will detect vehicle specific behaviours).
     */
    public void startDriveDetectionOnGeofenceTransition() {
        // Guards, in order: the engine is not recording, geofencing is enabled, the helper exists,
        // and drive detection is not already started.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            CoreLogger.logVerbose(true, "TI", "startDriveDetectionOnGeofenceTransition",
                    "Engine is in Driving mode, cant start drive detection");
        } else {
            // check geofence feature status and state
            if (GeofenceUtils.isGeofenceEnabled()) {
                // check Drive Detection state
                if (driveDetectionHelper != null) {
                    if (!driveDetectionHelper.isStarted()) {
                        CoreLogger.logDebug("TI",
                                "startDriveDetectionOnGeofenceTransition", "Start drive detection on geofence transition");

                        // The other stages stop before drive detection starts, so none of their
                        // callbacks can fire again during it.
                        stopGeofenceHelper();
                        stopActivityRecognition();
                        stopTransitionDetection();
                        startDriveDetection();

                    } else {
                        CoreLogger.logVerbose(true, "TI", "startDriveDetectionOnGeofenceTransition",
                                "Drive detection is already started");
                    }
                } else {
                    CoreLogger.logVerbose(true, "TI",
                            "startDriveDetectionOnGeofenceTransition",
                            "mDriveDetectionHelper is null");
                }
            } else {
                CoreLogger.logInfo(true, "TI", "startDriveDetectionOnGeofenceExit",
                        "Cant start drive detection on geofence exit, as geofence feature disabled");
                /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Geofence is disabled, cant start drive detection", context);
            }
        }
    }

    private void stopTransitionDetection() {
        if (transitionHelper != null) {
            transitionHelper.stop();
        }
    }

    /**
     * Start's trip initiator based on configuration.
     *
     * @param eventListener call back to let know the drive event detected.
     */
    public void startTripInitiator(DriveDetectedListener eventListener) {

        CoreLogger.logVerbose(true, " State: TI", "startTripInitiator",
                "TripInitMode " + getTripInitMode());
        // The listener is replaced even if the guards in startActivityRecognition2 then refuse to
        // start anything.
        this.accelerometer = eventListener;
        startActivityRecognition2();
    }

    /**
     * For simulation we rely on ar event to confirm driving activity
     *
     * @param eventListener call back to let know the drive event detected.
     */
    public void startTripInitiatorInSimulation(DriveDetectedListener eventListener) {
        // Skips the guards of startActivityRecognition2. It flags simulation, which
        // onFalseActivityRecognition clears, and starts recognition from activityHelper's fallback
        // on API 30 and below, or from the transition detector on newer versions.
        accelerometer = eventListener;
        if (activityHelper != null) {
            SimulationManager.getInstance().setSimulationStarted(true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                activityHelper.startFallbackRecognition();
            } else {
                transitionHelper.startActivityRecognition();
            }
        } else {
            CoreLogger.logVerbose(true, "TI", "startTripInitiatorInSimulation",
                    "ActivityRecognitionHelper is NULL..");
        }
    }

    /**
     * Stops the trip initiator.
     *
     * @param stopActivityRecognition true to also stop activity recognition modules.
     */
    public void stopTripInitiator(boolean stopActivityRecognition) {
        CoreLogger.logVerbose(true, " State: TI", "stopTripInitiator",
                "shouldStopActivityRecognition: " + stopActivityRecognition);
        // With the flag set, every pre-drive stage stops and the listener is dropped. Drive
        // detection and its foreground service are stopped in either case if running.
        if (stopActivityRecognition) {
            stopActivityRecognition();
            stopTransitionDetection();
            stopGeofenceHelper();
            accelerometer = null;
        }

        if (driveDetectionHelper != null && driveDetectionHelper.isStarted()) {
            CoreLogger.logVerbose(true, " State: TI", "stopDriveDetection()", "");
            driveDetectionHelper.stopDriveDetection();
            driveDetectionHelper.stopForegroundService();
        }
    }

    public boolean isGeofenceInProgress() {
        // Reports the geofence helper's own started flag, so it is false when the helper is
        // absent.
        return geofenceHelper != null && geofenceHelper.hasStarted();
    }

    /**
     * Needs, in order: no external sensor provider, drive detection not started, location
     * permission, the engine not recording, geofencing enabled, and a helper not already started.
     * location may be null. The receiver is registered before the geofence is added, so a
     * transition cannot be missed.
     */
    public void startGeofenceHelper(LocationSample location) {
        if (!PreferenceHelper.getPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false)) {
            if (!driveDetectionHelper.isStarted()) {
                if (EngineUtils.hasLocationPermissions()) {
                    if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.RECORDING) {
                        if (GeofenceUtils.isGeofenceEnabled()) {
                            if (geofenceHelper != null) {
                                if (!geofenceHelper.hasStarted()) {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("TRANSITION_ENTER");
                                    filter.addAction("TRANSITION_EXIT");
                                    filter.addAction("SEC_GEOFENCE_TRANSITION_ENTER");
                                    filter.addAction("GEOFENCE_ERROR");
                                    EngineUtils.registerReceiver(context, geofenceReceiver, filter, true);
                                    // A stored status of "entered", compared ignoring case, means
                                    // an active geofence exists, so none is added, but the
                                    // receiver stays registered for its events.
                                    if (!GeofenceUtils.getGeofenceStatus(context).equalsIgnoreCase("entered")) {
                                        CoreLogger.logVerbose(true, "TI",
                                                "startGeofenceHelper",
                                                "GFH No active geofence found, adding new geofence");
                                        /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("No active geofence found, adding new geofence \n", context);
                                        geofenceHelper.start(location);
                                    } else {
                                        CoreLogger.logVerbose(true, "TI",
                                                "startGeofenceHelper",
                                                "GFH " + "Active geofence is already added\n");
                                        /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Active geofence is already added\n", context);
                                    }
                                } else {
                                    CoreLogger.logVerbose(true, "TI",
                                            "startGeofenceHelper",
                                            "add geofence is in progress");
                                }
                            } else {
                                CoreLogger.logVerbose(true, "TI",
                                        "startGeofenceHelper",
                                        "Could not start, geofenceHelper is null");
                            }
                        } else {
                            CoreLogger.logVerbose(true, "TI",
                                    "startGeofenceHelper",
                                    "Geofence feature is disabled");
                            /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Geofence feature is disabled " +
                                    "\n", context);
                        }
                    } else {
                        CoreLogger.logVerbose(true, "TI",
                                "startGeofenceHelper",
                                "Could not start, as Engine is in Driving mode");
                    }
                } else {
                    CoreLogger.logVerbose(true, "TI", "startGeofenceHelper", "Cannot start Geofence helper, Location permission is missing\n");
                    /*USER_FRIENDLY_LOGS*/EngineUtils.sendUserFriendlyLog("Cannot start Geofence helper, Location permission is missing\n", context);
                }
            } else {
                CoreLogger.logVerbose(true, "TI", "startGeofenceHelper", "Drive detection is already started, cannot start geofence helper");
            }
        } else {
            CoreLogger.logVerbose(true, "TI", "startGeofenceMonitor", "Not supported for external sensor providers");
        }
    }

    /**
     * Adds Objection to start the activity recognition or transition detection.
     *
     * @param objection non-zero to add objection, zero to remove it.
     */
    public void addObjection(int objection) {
        // Any nonzero value sets the objection on both helpers, and zero clears it. For example, 2
        // and 1 act the same.
        if (activityHelper != null) {
            activityHelper.setHasObjection(objection != 0);
            transitionHelper.setObjection(objection != 0);
        } else {
            CoreLogger.logVerbose(true, "TI",
                    "addObjection", "Cannot add objection as ActivityRecognitionHelper is NULL..");
        }
    }

    /**
     * Receives the confirmed drive together with the foreground service and connection that drive
     * detection supplied.
     */
    public interface DriveDetectedListener {
        void onDriveDetected(Location location, long eventTime, CoreEngineForegroundService service, ServiceConnection serviceConnection);
    }
}
