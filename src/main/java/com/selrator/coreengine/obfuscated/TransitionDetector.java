/*
 * Watches activity-transition results and reports driving. An ENTER into IN_VEHICLE counts only
 * after some EXIT transition has been seen since start. Results arrive on
 * TransitionUpdateListener, go to a named executor, are filtered by the started and objection
 * flags and by location permission, and are then walked by forwardTransitionResult. On detection
 * it stores a wake-up event through DataStore, stops itself and calls
 * TransitionCallback.onDriving. start registers with TransitionDataManager;
 * startActivityRecognition instead feeds the same listener from a MockTripProvider.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.sensors.TransitionDataManager;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TransitionDetector {

    private final Context context;
    private final TransitionUpdateListener transitionListener = new TransitionUpdateListener();
    private final TransitionCallback listener;
    /**
     * Static, so all instances share it: start on any detector resets it, and an EXIT seen by any
     * detector arms all of them.
     */
    private static boolean shouldStartProcessing;
    /**
     * Volatile because the executor thread reads these flags while other threads write them.
     */
    private volatile boolean started;
    private volatile boolean hasObjection;
    private MockTripProvider activityClient;

    public TransitionDetector(Context context, TransitionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stops first, so the detector is already inactive when the callback runs.
     */
    private void onDrivingDetected(int confidence) {
        stop();
        if (listener != null) {
            listener.onDriving();
        }
    }

    /**
     * While true, incoming transition results are discarded without processing.
     */
    public void setObjection(boolean hasObjection) {
        this.hasObjection = hasObjection;
    }

    public boolean isActive() {
        return started;
    }

    public void start() {
        if (!started) {
            CoreLogger.logVerbose(true, "TD_H",
                    "startActivityTransitionDetection", "Started Activity Transition Detection");
            TransitionDataManager.getInstance(context).registerForTransitionUpdates(transitionListener, SensorDeliveryMode.BROADCAST);
            // After every start, a fresh EXIT must arrive before a vehicle ENTER can count.
            shouldStartProcessing = false;
            started = true;
        } else {
            CoreLogger.logVerbose(true,
                    "TD_H", "startActivityTransitionDetection", "Do nothing, it has already started");
        }
    }

    /**
     * Marks the detector started without registering with TransitionDataManager and without
     * resetting the shared flag; the mock provider drives the same listener instead.
     */
    public void startActivityRecognition() {
        started = true;
        activityClient = new MockTripProvider(context);
        activityClient.setTransitionListener(transitionListener);
    }

    public void stop() {
        if (started) {
            CoreLogger.logVerbose(true, "TD_H",
                    "stopTransitionUpdates", "Stopped Activity Transition Detection");

            TransitionDataManager.getInstance(context).unregisterFromTransitionUpdates(transitionListener, SensorDeliveryMode.BROADCAST);
            // The mock client is stopped and released only if it is still playing; otherwise the
            // reference is kept.
            if (activityClient != null && activityClient.isPlaying()) {
                activityClient.stopPlayback();
                activityClient = null;
            }

            started = false;
        } else {
            CoreLogger.logVerbose(true,
                    "TD_H", "stopTransitionUpdates", "Do nothing; Transition Detection has not started");
        }
    }

    /**
     * Builds a zero-length event at the current instant: type 550, identical start and end times,
     * -1 for GPS strength, sensor type, speeds, miles and duration, confidence 1 and a new unique
     * id.
     */
    private void recordDrivingEvent(Context context) {

        CoreEngineEventInfo eventInfo = new CoreEngineEventInfo();
        eventInfo.setEventType(550);
        long timeInMs = System.currentTimeMillis();
        String timeStampStr = EngineUtils.formatTime(timeInMs,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        // start date/time
        eventInfo.setStartDateTime(new Date(timeInMs));
        eventInfo.setEventStartTime(timeStampStr);

        // stop date/time
        eventInfo.setEndDateTime(new Date(timeInMs));
        eventInfo.setEventEndTime(timeStampStr);

        // gps signal strength
        eventInfo.setGpsStrength(-1);

        // sensor type
        eventInfo.setSensorType(-1);

        // speed
        eventInfo.setSampleSpeed(-1);
        eventInfo.setSpeedChange(-1);

        // miles driven
        eventInfo.setMilesDriven(-1);

        eventInfo.setEventDuration(-1);
        // confidence
        eventInfo.setEventConfidence(1f);

        // event id
        eventInfo.setEventId(EngineUtils.generateUniqueId());

        // Copies the stored list, appends, and writes the whole list back, so earlier wake-up
        // events are kept.
        final List<CoreEngineEventInfo> previousEvents = new LinkedList<>(
                DataStore.getTransitionWakeupEventList(context));
        previousEvents.add(eventInfo);
        DataStore.setTransitionWakeupEventList(context, previousEvents);
    }

    public final class TransitionUpdateListener implements
            com.selrator.coreengine.sensors.TransitionDataManager.TransitionUpdateListener {

        @Override
        public void onTransitionResult(ActivityTransitionResult activityTransitionResult) {

            // Work moves to the named executor, and the flags are read only when the task runs, so
            // a stop() or objection that lands first discards the result.
            ExecutorProvider.getExecutor("TransitionUpdate").execute(
                    () -> {
                        String msg;
                        if (!hasObjection && activityTransitionResult != null && started) {
                            CoreLogger.logVerbose(true,
                                    "TD_H", "onTransitionUpdate", "-----TRANSITION UPDATE----");

                            // Without location permission the result is logged and dropped, not
                            // kept for later.
                            if (EngineUtils.hasLocationPermissions()) {
                                forwardTransitionResult(activityTransitionResult);
                            } else {
                                msg = "No Location permissions; don't process";
                                CoreLogger.logVerbose(true,
                                        "TD_H", "onTransitionUpdate", msg);
                            }

                        } else {
                            msg = "HasObjection; don't process";

                            CoreLogger.logVerbose(true,
                                    "TD_H", "onTransitionUpdate", msg);
                        }
                    });
        }
    }

    /**
     * Notified when a driving activity transition is detected.
     */
    public interface TransitionCallback {

        /**
         * Called when a driving activity is detected.
         */
        void onDriving();
    }

    /**
     * Processes the events of a received activity transition result.
     */
    private void forwardTransitionResult(ActivityTransitionResult result) {
        // Trace: EXIT(WALKING) then ENTER(IN_VEHICLE) arms the flag on the first event and reports
        // driving on the second; a lone ENTER(IN_VEHICLE) right after start is only logged.
        for (ActivityTransitionEvent event : result.getTransitionEvents()) {
            if (event != null) {
                CoreLogger.logVerbose(true,
                        "TD_H", "processTransitionUpdates", "Inside processTransitionUpdates " +
                                "ActivityType = "+event.getActivityType()+" , TransitionType = "+ event.getTransitionType());

                // Any EXIT arms processing, whatever its activity type, and the flag stays set
                // until the next start.
                if(event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_EXIT){
                    shouldStartProcessing = true;
                }

                CoreLogger.logDebug(
                        "TD_H","processTransitionUpdates",event+((shouldStartProcessing)?"shouldStartProcessing=true":"shouldStartProcessing=false"));

                // The event is recorded before onDrivingDetected stops the detector and calls
                // back; the loop still walks any remaining events of this result.
                if((shouldStartProcessing) && (event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        && (event.getActivityType() == DetectedActivity.IN_VEHICLE)) {
                    EngineUtils.sendUserFriendlyLog("Driving activity detected. " + "\n", context);
                    recordDrivingEvent(context);
                    // entered vehicle: driving activity detected
                    int confidence = event.getTransitionType();
                    CoreLogger.logVerbose(true,
                            "TD_H", "processTransitionUpdates", "Driving activity detected: " +
                                    "confidence=" + confidence);
                    onDrivingDetected(confidence);
                } else {
                    CoreLogger.logVerbose(true,
                            "TD_H", "processTransitionUpdates", "Driving Activity Transition not PROCESSING as" +
                                    " mShouldStartProcessing = "+shouldStartProcessing+" , ActivityType = "+event.getActivityType()+" , TransitionType = "+ event.getTransitionType());
                }
                // When enabled, each non-null event is appended to the transition log, whether or
                // not it triggered detection.
                if(DataRecorderUtils.isTransitionEnabled())
                    DrivingDataLogger.appendTransitionData(event);
            } else {
                CoreLogger.logVerbose(true,
                        "TD_H", "processTransitionUpdates", "Null transition event!");
            }
        }
    }
}
