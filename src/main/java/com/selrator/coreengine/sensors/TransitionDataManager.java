/*
 * Fans activity transition results (entering or leaving a vehicle, walking, running or still) out
 * to registered listeners through a single process-wide manager. The first registered listener
 * starts the feed, and removing the last one stops it. With the default SensorProviderManager in
 * broadcast mode, the feed runs through broadcasts to TransitionBroadcastReceiver; otherwise a
 * TransitionSensorListener receives callbacks, and both paths deliver through
 * pushTransitionUpdatesInternal. Both paths build their request from buildTransitionRequest, so
 * they ask for the same transitions. A broadcast result that finds no listener while the engine is
 * in SHUTDOWN stops broadcast updates and starts the engine.
 */
package com.selrator.coreengine.sensors;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.SensorDeliveryMode;
import com.selrator.coreengine.obfuscated.SensorErrorReceiver;
import com.selrator.coreengine.obfuscated.SensorManagerRegistry;
import com.selrator.coreengine.obfuscated.SensorProviderManager;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransitionDataManager {

    private static final String TAG = "TD_MGR";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TransitionDataManager instance;
    private final Context context;
    /**
     * Copy-on-write, so delivery iterates over a snapshot while listeners are added or removed on
     * other threads.
     */
    private final List<TransitionUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private TransitionDataManager(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is stored; every later call gets the same instance
     * regardless of its argument.
     */
    public static TransitionDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransitionDataManager.class) {
                if (instance == null) {
                    instance = new TransitionDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param transitionUpdateListener Object of {@link TransitionUpdateListener}. Callback called when
     *                                 result available.
     * @param sensorDeliveryMode The delivery mode, {@link SensorDeliveryMode}
     */
    public void registerForTransitionUpdates(TransitionUpdateListener transitionUpdateListener,
                                             SensorDeliveryMode sensorDeliveryMode) {
        if (transitionUpdateListener != null) {
            // Duplicates are kept, so a listener registered twice gets two callbacks per result
            // and needs two unregisters to leave the list.
            listeners.add(transitionUpdateListener);
            // Only the first listener starts the feed; later registrations, and the delivery mode
            // they pass, just join it.
            if (listeners.size() == 1) {
                startTransitionUpdateFetch(sensorDeliveryMode);
            }
            CoreLogger.logVerbose(true, TAG,
                    "registerForTransitionUpdates",
                    "Listener size : " + listeners.size());
        } else {
            CoreLogger.logInfo(true, TAG,
                    "registerForTransitionUpdates",
                    "TransitionUpdateListener instance is NULL!");
        }
    }

    private void startTransitionUpdateFetch(SensorDeliveryMode sensorListenerType) {
        CoreLogger.logVerbose(true, TAG,
                "startTransitionUpdateFetch",
                "sensorListenerType : " + sensorListenerType.name());

        // The provider is looked up at each start, so a provider changed between runs is used by
        // the next start.
        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();

        if(sensorProvider != null) {
            boolean isDefaultSensorProvider = sensorProvider instanceof SensorProviderManager;
            CoreLogger.logVerbose(true, TAG,
                    "startTransitionUpdateFetch",
                    "Default sensor Provider " + isDefaultSensorProvider);
            // The broadcast route needs both broadcast mode and the default provider; any other
            // combination falls back to the listener route.
            if (SensorDeliveryMode.BROADCAST.equals(sensorListenerType) && isDefaultSensorProvider) {
                // An explicit Intent to the receiver class, which starts the broadcast updates
                // from its own onReceive.
                context.sendBroadcast(new Intent(context, TransitionBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.ACTION_START_TRANSITION_ACTIVITY_RECOGNITION"));
            } else {
                // A new TransitionSensorListener and a freshly built request are passed on every
                // start.
                sensorProvider.startTransitionActivityUpdates(new TransitionSensorListener(),
                        buildTransitionRequest());
            }
        } else {
            CoreLogger.logInfo(true, TAG,
                    "startTransitionUpdateFetch",
                    "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Stop registered listener for Transit Updates.
     */
    public void unregisterFromTransitionUpdates(TransitionUpdateListener transitionUpdateListener, final SensorDeliveryMode sensorDeliveryMode) {
        if (transitionUpdateListener != null) {
            if (!listeners.isEmpty()) {
                // Removing a listener that is not present leaves the list unchanged.
                listeners.remove(transitionUpdateListener);
            }
            // Checked whether or not the remove succeeded, so an unregister on an empty list still
            // sends a stop.
            if (listeners.isEmpty()) {
                // The stop route is chosen from the mode passed here, so it must match the mode
                // used at start to stop the same route.
                stopTransitionUpdateFetch(sensorDeliveryMode);
            }
        } else {
            CoreLogger.logMessage(TAG, "unregisterFromTransitionUpdates", "updateListener is null");
        }
        CoreLogger.logVerbose(true, TAG,
                "unregisterFromTransitionUpdates",
                "Listener size : " + listeners.size());
    }

    private void stopTransitionUpdateFetch(SensorDeliveryMode sensorListenerType) {
        CoreLogger.logVerbose(true, TAG,
                "stopTransitionUpdateFetch",
                "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();

        if(sensorProvider != null) {
            // The same test as at start, so a matching mode stops the route that was started.
            if (SensorDeliveryMode.BROADCAST.equals(sensorListenerType) && sensorProvider instanceof SensorProviderManager) {
                context.sendBroadcast(new Intent(context, TransitionBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.ACTION_STOP_TRANSITION_ACTIVITY_RECOGNITION"));
            } else {
                sensorProvider.stopTransitionActivityUpdates();
            }
        } else {
            CoreLogger.logInfo(true, TAG,
                    "stopTransitionUpdateFetch",
                    "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Push received activities to all listeners.
     *
     * @param activityTransitionResult ActivityTransitionResult object which contains activities.
     * @return true if any listener was registered.
     */
    private boolean pushTransitionUpdatesInternal(ActivityTransitionResult activityTransitionResult) {
        // The result tells TransitionBroadcastReceiver whether any listener received the
        // transition.
        if (!listeners.isEmpty()) {
            for (TransitionUpdateListener updateListener : listeners) {
                if (updateListener != null) {
                    updateListener.onTransitionResult(activityTransitionResult);
                } else {
                    CoreLogger.logMessage(TAG, "pushActivityUpdatesInternal", "transition update listener is null");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a request for 8 transitions: enter and exit for each of IN_VEHICLE, WALKING, RUNNING
     * and STILL. Both the listener route and TransitionBroadcastReceiver call this method, so a
     * change here affects both delivery modes.
     */
    private ActivityTransitionRequest buildTransitionRequest() {
        List<ActivityTransition> transitions = new ArrayList<>();

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.STILL)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.STILL)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        // The list is passed to the request constructor as built here, one entry per activity type
        // and direction.
        return new ActivityTransitionRequest(transitions);
    }

    public interface TransitionUpdateListener {
        void onTransitionResult(ActivityTransitionResult activityTransitionResult);
    }

    /**
     * An inner class, so its callbacks reach the listener list of the manager that created it.
     */
    public class TransitionSensorListener implements ISensorListener<ActivityTransitionResult> {
        @Override
        public void onSensorUpdate(ActivityTransitionResult sensorData) {
            pushTransitionUpdatesInternal(sensorData);
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logVerbose(true, TAG,
                    "onSensorError",
                    String.valueOf(sensorError.getErrorCode()));
            // Unlike the broadcast receiver, this path forwards every code unchanged, including
            // 220400.
            int errorCode = sensorError.getErrorCode();
            ErrorPublisher.getInstance().publishError(new CoreEngineError(errorCode, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
        }
    }

    /**
     * Static, so it has no outer manager and reaches the singleton through getInstance; it handles
     * transition results and both control actions.
     */
    public static class TransitionBroadcastReceiver extends SensorErrorReceiver {

        private final String tag = "TB_RCVR";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Exception or Error raised here, including one thrown from a listener callback,
            // is logged and does not escape onReceive.
            try {
                if (ActivityTransitionResult.hasResult(intent)) {
                    // Results are checked before the action string, so control actions are
                    // compared only for intents without a transition result.
                    boolean resultPublished = TransitionDataManager.getInstance(context).pushTransitionUpdatesInternal(ActivityTransitionResult.extractResult(intent));
                    // When no listener took the result and the engine is in SHUTDOWN, broadcast
                    // updates are stopped and the engine is started; nothing happens if
                    // CoreEngineManager has no context.
                    if (!resultPublished && CoreEngineManager.getContext() != null &&
                            CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {
                        stopTransitionRecognition(context);
                        CoreEngineManager.getInstance().startEngine();
                    }
                } else if ("com.selrator.coreengine.sensors.activitydetection.ACTION_START_TRANSITION_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                    startTransitionRecognition(context);
                } else if ("com.selrator.coreengine.sensors.activitydetection.ACTION_STOP_TRANSITION_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                    stopTransitionRecognition(context);
                }
            } catch (Exception | Error e) {
                CoreLogger.logInfo(true, "TB_RCVR", "TransitionBroadcastReceiver:onReceive", "Exception/Error " + e.getLocalizedMessage());
            }
        }

        private void startTransitionRecognition(Context context) {
            CoreLogger.logVerbose(true, " State: " + tag,
                    "startTransitionActivityUpdates",
                    "start Transition Activity Detection");
            // The nested class may call the private buildTransitionRequest through the singleton,
            // so broadcast mode asks for the same 8 transitions as listener mode.
            SensorProviderManager.getInstance(context).startTransitionBroadcastUpdates(this, TransitionDataManager.getInstance(context).buildTransitionRequest());
        }

        private void stopTransitionRecognition(Context context) {
            CoreLogger.logVerbose(true, " State: " + tag,
                    "stopTransitionActivityUpdates",
                    "stop Transition Activity Detection");
            // Stops only the broadcast route; listener-route updates are stopped by
            // stopTransitionUpdateFetch instead.
            SensorProviderManager.getInstance(context).stopTransitionBroadcastUpdates();
        }

        @Override
        public void onSensorError2(SensorError sensorError) {

            CoreLogger.logVerbose(true, " State: " + tag,
                    "onError",
                    "ErrorCode: " + sensorError.getErrorCode());

            int errorCode = sensorError.getErrorCode();
            // 220400 is republished as 70002 and other codes are kept, with the description taken
            // from the LocalizedDescription entry of the additional info.
            if (220400 == sensorError.getErrorCode()) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(70002, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(errorCode, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    }
}
