/*
 * Turns Google Play activity-recognition results into a one-shot driving-detected callback.
 * Results arrive through the inner receiver, which is registered with ActivityDataManager or, in
 * fallback mode, fed by a MockTripProvider. The receiver moves each result onto a named executor
 * and drops it unless the helper is started, has no objection and holds location permission. A
 * single IN_VEHICLE reading at confidence 75 or more records a wake-up event and fires at once.
 * Otherwise, IN_VEHICLE readings of at least 50 are buffered, and two or more recent ones
 * averaging 65 or more fire as well. Firing stops recognition and clears the buffer, so a start
 * call is needed before the next detection.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ActivityDetectionHelper {

    /**
     * Buffer of (activity type, confidence) pairs; only IN_VEHICLE types are ever added, and it is
     * cleared on fallback start, on detection and after a gap of more than two minutes between
     * readings.
     */
    private final List<Pair<Integer, Integer>> recentActivities = new ArrayList<>();
    private final Context context;
    /**
     * One listener instance is kept so that registering and unregistering always refer to the same
     * object.
     */
    private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDetectionReceiver();
    private final DrivingDetectedListener drivingListener;
    /**
     * Written through setHasObjection and read on the executor thread; while true, every incoming
     * result is logged and dropped.
     */
    private volatile boolean hasObjection;
    /**
     * Set by either start method and cleared by stopActivityRecognition; results are processed
     * only while it is true.
     */
    private volatile boolean started;
    /**
     * Wall-clock time of the last IN_VEHICLE reading that did not end in a return; zero means no
     * reading yet, which turns off the gap check.
     */
    private long lastActivityTime = 0L;
    /**
     * Non-null only after startFallbackRecognition, when playback supplies results in place of the
     * real activity source.
     */
    private MockTripProvider activityRecognizer;

    public ActivityDetectionHelper(Context context, DrivingDetectedListener listener) {
        this.context = context;
        this.drivingListener = listener;
    }

    /**
     * A second call while started only logs, so the listener is never registered twice.
     */
    public void startActivityRecognition() {
        if (!started) {
            CoreLogger.logVerbose(true, "AD_H", "startActivityRecognition", "Activity Recognition Helper : Started Activity Recognition");
            ActivityDataManager.getInstance(context).registerForActivityUpdates(activityListener, SensorDeliveryMode.BROADCAST);
            started = true;
        } else {
            CoreLogger.logVerbose(true, "AD_H", "startActivityRecognition", "Do nothing, it has already started");
        }
    }

    /**
     * Clears history, marks the helper started so results pass the gate in processActivityUpdate,
     * and wires the mock provider to the shared listener; nothing is registered with
     * ActivityDataManager here.
     */
    public void startFallbackRecognition() {
        recentActivities.clear();
        started = true;
        activityRecognizer = new MockTripProvider(context);
        activityRecognizer.setActivityListener(activityListener);
    }

    /**
     * Unregisters only when started, stops mock playback if it is running, and clears started in
     * every case so later results are discarded; the provider reference is dropped only when it
     * was still playing.
     */
    public void stopActivityRecognition() {
        if (started) {
            CoreLogger.logVerbose(true, "AD_H", "stopActivityRecognition", "Stopped Recognition");
            ActivityDataManager.getInstance(context).unregisterFromActivityUpdates(activityListener, SensorDeliveryMode.BROADCAST);
        } else {
            CoreLogger.logVerbose(true, "AD_H", "stopActivityRecognition", "Recognition has already stopped");
        }

        if (activityRecognizer != null && activityRecognizer.isPlaying()) {
            activityRecognizer.stopPlayback();
            activityRecognizer = null;
        }

        started = false;
    }

    /**
     * Stops recognition before calling the listener, so no further results are processed, and
     * empties the buffer for the next session.
     */
    private void notifyDrivingDetected(int confidence) {
        stopActivityRecognition();
        recentActivities.clear();

        if (drivingListener != null) {
            drivingListener.onDrivingDetected();
        }
    }

    /**
     * Saves a wake-up event whose start and end are both the current instant, with the metric
     * fields set to -1 and confidence 1.0; the stored list is copied into a new LinkedList, the
     * event appended and the whole list written back.
     */
    private void recordDrivingEvent(Context context) {
        CoreEngineEventInfo event = new CoreEngineEventInfo();
        event.setEventType(551);

        long now = System.currentTimeMillis();
        // Same instant as a text timestamp with a zone offset, used for both the start and end
        // strings.
        String dateString = EngineUtils.formatTime(now, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        event.setStartDateTime(new Date(now));
        event.setEventStartTime(dateString);
        event.setEndDateTime(new Date(now));
        event.setEventEndTime(dateString);
        event.setGpsStrength(-1);
        event.setSensorType(-1);
        event.setSampleSpeed(-1.0f);
        event.setSpeedChange(-1.0d);
        event.setMilesDriven(-1.0d);
        event.setEventDuration(-1.0d);
        event.setEventConfidence(1.0f);
        event.setEventId(EngineUtils.generateUniqueId());

        List<CoreEngineEventInfo> events = new LinkedList<>(
                DataStore.getActivityWakeupEventList(context));
        events.add(event);

        DataStore.setActivityWakeupEventList(context, events);
    }

    public void setHasObjection(boolean hasObjection) {
        this.hasObjection = hasObjection;
    }

    public boolean isStarted() {
        return started;
    }

    public interface DrivingDetectedListener {
        void onDrivingDetected();
    }

    /**
     * Bridges ActivityDataManager callbacks into the helper, reading and writing the outer buffer,
     * flags and timestamp.
     */
    public final class ActivityDetectionReceiver implements ActivityDataManager.ActivityUpdateListener {

        @Override
        public void onActivityRecognized(ActivityRecognitionResult activityResult) {
            // Each result is processed on the "ActivityDetection" executor rather than on the
            // callback thread.
            ExecutorProvider.getExecutor("ActivityDetection").execute(() -> processActivityUpdate(activityResult));
        }

        /**
         * Objection, null result and started flag are checked first, then location permission;
         * only when all pass is the result classified and, if motion recording is enabled,
         * appended to the motion log.
         */
        private void processActivityUpdate(ActivityRecognitionResult result) {
            String message = "HasObjection or !IsStarted; don't process.";
            if (!hasObjection && result != null && isStarted()) {
                if (EngineUtils.hasLocationPermissions()) {
                    processRecognisedActivity(result);
                    if (DataRecorderUtils.isMotionEnabled()) {
                        DrivingDataLogger.appendMotionData(result);
                    }
                    return;
                } else {
                    message = "No Location permissions; don't process.";
                }
            }
            CoreLogger.logVerbose(true, "AD_H", "ActivityDetectionReceiver::onActivityUpdate", message);
        }

        private void processRecognisedActivity(ActivityRecognitionResult result) {

            // Only the most probable activity is considered; other candidates in the result are
            // ignored.
            DetectedActivity activity = result.getMostProbableActivity();

            Pair<Integer, Integer> confidenceLevel = null;

            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            CoreLogger.logDebug("AD_H", "processRecognisedActivity", "Start motion activity updates to start trip");
            // Only IN_VEHICLE creates a buffer entry; any other type goes straight to the final
            // log line.
            if(isDrivingActivity(activity.getType())) {
                confidenceLevel = new Pair<>(activity.getType(), activity.getConfidence());

                // Immediate path: confidence 80 fires here, while 74 falls through to the
                // averaging logic below.
                if(activity.getType() == DetectedActivity.IN_VEHICLE && activity.getConfidence()
                        >= 75) {
                    CoreLogger.logVerbose(true, "AD_H", "processRecognisedActivity", "Driving activity detected: Confidence=" + activity.getConfidence());

                    /*
                     * On Android S+ targets and devices, ignore the detection
                     * while battery optimization is active for the app
                     */
                    if ((EngineUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.S &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName()))) {
                        CoreLogger.logDebug("AD_H", "processRecognisedActivity", "Ignore " +
                                "--- Target SDK = " + EngineUtils.getTargetSdkVersion(context) + "; Device SDK = " + Build.VERSION.SDK_INT + " and BatteryOptimization = " + BatteryUtils.getBatteryOptimizationFlag(context));
                        // This return also skips the buffer and the lastActivityTime update, so
                        // the ignored reading does not count toward any average.
                        return;
                    }

                    EngineUtils.sendUserFriendlyLog("ActivityDetectionHelper Driving activity detected with IN_VEHICLE confidence " + activity.getConfidence(), context);
                    // The wake-up event is stored before recognition is stopped and the listener
                    // is notified; the return keeps the averaging path from firing for the same
                    // reading.
                    ActivityDetectionHelper.this.recordDrivingEvent(context);
                    notifyDrivingDetected(activity.getConfidence());
                    return;
                }
            }

            if (confidenceLevel != null) {
                // Measured from the previous non-returning IN_VEHICLE reading; when
                // lastActivityTime is still 0, the reset below is skipped.
                long timeSinceLastActivity = System.currentTimeMillis() - lastActivityTime;

                // For example, a previous reading 150 s ago exceeds 120000 ms and empties the
                // buffer, while one 100 s ago keeps it.
                if (lastActivityTime != 0 && timeSinceLastActivity > 120000L) {
                    /* too much time gap between activities, start from scratch */
                    recentActivities.clear();
                }

                // Readings below 50 are not buffered, but they still refresh lastActivityTime
                // below.
                if (activity.getConfidence() >= 50) {
                    recentActivities.add(confidenceLevel);

                    int totalConfidence = 0;
                    int count = 0;
                    // Walks from newest to oldest and checks after each IN_VEHICLE entry. With a
                    // buffer of 60 then 70, it sums 70 and then 60 to get 130 over count 2, an
                    // average of 65, and fires. With 64 and 65, integer division gives 129/2 = 64,
                    // so it does not fire.
                    for (int i = recentActivities.size() - 1; i >= 0; i--) {
                        Pair<Integer, Integer> activity1 = recentActivities.get(i);
                        if (activity1.first == DetectedActivity.IN_VEHICLE) {
                            count++;
                            totalConfidence += activity1.second;
                        } else {
                            continue;
                        }
                        int confidenceAvg;
                        if (count >= 2) {
                            confidenceAvg = totalConfidence / count;
                            if (confidenceAvg >= 65) {
                                /*
                                 * Averaged driving detection is only acted on below Android S
                                 */
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                    // The user-friendly log is only sent while mock playback is
                                    // running.
                                    if (activityRecognizer != null && activityRecognizer.isPlaying()) {
                                        EngineUtils.sendUserFriendlyLog("Driving activity detected. " + "\n", context);
                                    }
                                    CoreLogger.logVerbose(true, "AD_H", "processRecognisedActivity", "Driving activity detected: confidenceAvg=" + confidenceAvg);
                                    recentActivities.clear();
                                    notifyDrivingDetected(confidenceAvg);
                                } else {
                                    CoreLogger.logDebug("AD_H", "processRecognisedActivity", "Ignore. Device SDK is " + Build.VERSION.SDK_INT);
                                }
                                // On Android S and above, the buffer is kept and lastActivityTime
                                // is not refreshed when the average qualifies.
                                return;
                            }
                        }
                    }
                }
                // Refreshed for each IN_VEHICLE reading that did not return above, whether or not
                // it was buffered.
                lastActivityTime = System.currentTimeMillis();
            }

            CoreLogger.logVerbose(true, "AD_H", "processRecognisedActivity", "Detected Activity : " + EngineUtils.getActivityName(activity.getType()) + " Confidence : " + activity.getConfidence());
        }

        private boolean isDrivingActivity(int activityType) {
            return (activityType == DetectedActivity.IN_VEHICLE);
        }

    }
}
