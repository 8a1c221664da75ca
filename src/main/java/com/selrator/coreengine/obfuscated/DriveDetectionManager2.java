/*
 * Watches location and activity updates while drive detection is active and decides when to end
 * detection by broadcasting an Intent. startDriveDetection registers listeners with
 * SensorDataReceiver and ActivityDataManager. Location samples first face a timeout check, then
 * collision, zero-speed and negative-speed filters. After that they reach the detection
 * processors; the first match supplies the broadcast intent. Activity results go to an
 * ActivityRecognitionHandler the same way. sendStopBroadcast calls stopDriveDetection before
 * sending, so each broadcast tears down the listeners until the next start.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DriveDetectionManager2 {

    private final SensorDataReceiver appState;
    private final ActivityDataManager activityDataManager;
    /**
     * Guards start and stop, so repeated calls in the same state do nothing.
     */
    private boolean driveDetectionActive;
    /**
     * Filled on each start and cleared on each stop, so processors never pile up across restarts.
     * Iteration order decides which matching processor fires.
     */
    private final List<IntentProvider<LocationSample>> detectionProcessors = new ArrayList<>();
    private final Context context;
    private TripRecorderHelper tripRecorder;
    private ActivityRecognitionHandler tripDetector;

    private final ZeroSpeedFilter zeroSpeedFilter;
    private final NegativeSpeedFilter negativeSpeedFilter;
    private final DriveStopCondition gpsFilter;
    private final DetectionTimeoutTracker timeoutFilter;
    /**
     * Seeded by the first sample received and then updated after each sample that reaches the end
     * of processLocationUpdates. Stop does not clear it; its location is sent as
     * "last_processed_location".
     */
    private LocationSample lastLocation;
    /**
     * Sent as "last_received_ts"; 0 means no sample has been processed yet.
     */
    private long lastProcessedTime;

        private final LocationUpdateManager.LocationUpdateListener locationListener = new LocationUpdateManager.LocationUpdateListener() {
            @Override
            public void onLocationUpdate(LocationSample sample) {
                if (sample == null) {
                    return;
                }

                if (lastLocation == null) {
                    // Seeding here gives a timeout on the very first sample a location to attach.
                    lastLocation = sample;
                }

                // On timeout the current sample is not processed; the broadcast carries the
                // previous sample.
                boolean hasTimedOut = timeoutFilter.hasTimedOut(sample.getTimeReceived());

                if (hasTimedOut) {
                    String timeoutMessage = "stopDriveDetectionProcess, hasDetectionTimedOut";
                    CoreLogger.logVerbose(true, "DDI", "onLocationUpdate", timeoutMessage);
                    sendStopBroadcast(new Intent(DriveDetectionManager.FALSE_ACTIVITY_ACTION), lastLocation);
                } else {
                    processLocationUpdates(sample);
                }
            }
        };

        private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDataManager.ActivityUpdateListener() {
            @Override
            public void onActivityRecognized(ActivityRecognitionResult result) {
                // Motion data is appended whenever enabled, whether or not the result ends
                // detection.
                if (DataRecorderUtils.isMotionEnabled()) {
                    DrivingDataLogger.appendMotionData(result);
                }

                // Null until the first start, so activity results before that are only logged as
                // motion data.
                if (tripDetector != null && tripDetector.matches(result)) {
                    sendStopBroadcast(tripDetector.createIntent(), lastLocation);
                }
            }
        };

    public DriveDetectionManager2(Context context) {
        this.context = context;
        appState = SensorDataReceiver.getInstance(context);
        activityDataManager = ActivityDataManager.getInstance(context);
        zeroSpeedFilter = new ZeroSpeedFilter();
        negativeSpeedFilter = new NegativeSpeedFilter();
        // A true result from this filter skips the speed filters, the processors and the recorder.
        // Only the timestamp and lastLocation updates remain.
        gpsFilter = new CollisionPredictor();
        timeoutFilter = new DetectionTimeoutTracker();
    }

    public void startDriveDetection() {
        if (!driveDetectionActive) {
            driveDetectionActive = true;
            CoreLogger.logVerbose(true, "DDI", "startDriveDetection", "Start trip detection");
            // Processors are created before the listeners are registered, so the first callback
            // finds them and tripDetector ready.
            registerDetectionProcessors();
            tripDetector = new ActivityRecognitionHandler(context);
            tripRecorder = new TripRecorderHelper();
            appState.addLocationUpdateListener(locationListener);
            activityDataManager.registerForActivityUpdates(activityListener, SensorDeliveryMode.CALLBACK);
        }
    }

    public void stopDriveDetection() {

        if (driveDetectionActive) {
            driveDetectionActive = false;
            CoreLogger.logVerbose(true, "DDI", "stopDriveDetection", "Stop trip detection");

            // Java monitors are reentrant. When this runs from sendStopBroadcast inside the
            // processor loop, it does not deadlock; the loop returns right after the list is
            // cleared.
            synchronized (detectionProcessors) {
                detectionProcessors.clear();
            }

            appState.removeLocationUpdateListener(locationListener);
            activityDataManager.unregisterFromActivityUpdates(activityListener, SensorDeliveryMode.CALLBACK);
        }
    }

    private void registerDetectionProcessors() {
        detectionProcessors.add(new DriveStartDetector(context));
        detectionProcessors.add(new FalseDriveDetector(context));
    }

    private void processLocationUpdates(LocationSample sample) {
        //1. first step is to filter locations based on speed and accuracy
        // 2. we forward the selected updates to all scores
        // 3. we check the score result to check if we should stop tracking
        CoreLogger.logVerbose(true, "DDI", "processLocationUpdates", "Speed: " + sample.getSpeed() + ", Location: " + sample.getCurrentLocation().getLatitude() + ", " + sample.getCurrentLocation().getLongitude());

        if (!gpsFilter.shouldStopDriveDetection(sample)) {
            // forward the location to all trip detectors
            if (zeroSpeedFilter.shouldStopDriveDetection(sample) || negativeSpeedFilter.shouldStopDriveDetection(sample)) {
                CoreLogger.logDebug("DDI", "processLocationUpdates", "mZeroGpsSpeedFilter/mNegativeGpsSpeedFilter filtered point");
            } else {
                synchronized (detectionProcessors) {
                    for (int i = 0; i < detectionProcessors.size(); i++) {
                        if (detectionProcessors.get(i).matches(sample)) {
                            if (lastProcessedTime == 0) {
                                // On a first match with no earlier sample, the timestamp is set
                                // just before this one: received 5000 gives 4990. This keeps
                                // "last_received_ts" from being 0.
                                lastProcessedTime = sample.getTimeReceived() - 10;
                            }

                            sendStopBroadcast(detectionProcessors.get(i).createIntent(), lastLocation);

                            // Returning skips the updates at the end, so the broadcast carries the
                            // previous sample's location, not the matching one.
                            return;
                        }
                    }
                }
                if (tripRecorder != null) {
                    // Only samples that no processor matched are recorded.
                    tripRecorder.recordLocation(sample);
                }
            }
        }

        // Reached for every sample that does not trigger a broadcast, including filtered ones.
        lastProcessedTime = sample.getTimeReceived();
        lastLocation = sample;
    }

    private void sendStopBroadcast(Intent stopIntent, LocationSample lastLocation) {
        stopDriveDetection();

        if (tripRecorder != null) {
            // True only for DRIVE_DETECTION_TRIGGER_ACTION; FALSE_ACTIVITY_ACTION or any other
            // action, including null, sets false.
            tripRecorder.setStopRequested( Objects.equals(stopIntent.getAction(), DriveDetectionManager.DRIVE_DETECTION_TRIGGER_ACTION));
        }

        if (lastLocation != null) {
            stopIntent.putExtra("last_processed_location", lastLocation.getCurrentLocation());
        }

        // Stays 0 when detection ends before any sample was processed, for example on an activity
        // match or a timeout on the first sample.
        stopIntent.putExtra("last_received_ts", lastProcessedTime);
        context.sendBroadcast(stopIntent);
    }
}
