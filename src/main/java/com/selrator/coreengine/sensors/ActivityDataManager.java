/*
 * Fans motion activity recognition results out to registered listeners through a single
 * process-wide manager. The first registered listener starts the feed, and removing the last one
 * stops it. With the default provider in broadcast mode, results arrive as broadcasts to
 * ActivityBroadcastReceiver; otherwise they come through ActivityRecognitionListener callbacks,
 * and both paths end in pushActivityUpdatesInternal. If a broadcast result arrives while no
 * listener is registered and the engine is in SHUTDOWN, the receiver stops broadcast recognition
 * and starts the engine. Sensor errors on either path are published through ErrorPublisher, with
 * code 220400 remapped to 70002.
 */
package com.selrator.coreengine.sensors;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.EngineConstants;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.SensorDeliveryMode;
import com.selrator.coreengine.obfuscated.SensorErrorReceiver;
import com.selrator.coreengine.obfuscated.SensorManagerRegistry;
import com.selrator.coreengine.obfuscated.SensorProviderManager;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityDataManager {

    private static final String TAG = "AD_MGR";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ActivityDataManager instance;
    private final Context context;
    /**
     * Copy-on-write, so pushActivityUpdatesInternal iterates over a snapshot while other threads
     * add or remove listeners.
     */
    private final List<ActivityUpdateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Only the Context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static ActivityDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityDataManager.class) {
                if (instance == null) {
                    instance = new ActivityDataManager(context);
                }
            }
        }
        return instance;
    }

    private ActivityDataManager(Context context) {
        this.context = context;
    }

    /**
     * Register for Motion Activity Updates.
     * <p>
     * <b>Note:</b> Each call to {@link #registerForActivityUpdates(ActivityUpdateListener, SensorDeliveryMode)} is cumulative meaning multiple listeners
     * can be added and the invoker must make sure to call {@link #unregisterFromActivityUpdates(ActivityUpdateListener, SensorDeliveryMode)} to stop the activity updates.
     *
     * @param updateListener    The object that will receive the activity updates. A null listener is only logged.
     * @param sensorDeliveryMode The delivery mode, {@link SensorDeliveryMode}
     * @see #unregisterFromActivityUpdates(ActivityUpdateListener, SensorDeliveryMode)
     */
    public void registerForActivityUpdates(final ActivityUpdateListener updateListener,
                                           final SensorDeliveryMode sensorDeliveryMode) {
        if (updateListener != null) {
            // The list allows duplicates: registering the same listener twice gives it two
            // callbacks per result, and one unregister removes only one of the entries.
            listeners.add(updateListener);
            // Only the first listener starts the feed, so the delivery mode passed by later
            // registrations is ignored while the feed runs.
            if (listeners.size() == 1) {
                startActivityFetch(sensorDeliveryMode);
            }
            CoreLogger.logVerbose(true, TAG,
                    "registerForActivityUpdates",
                    "Listener size : " + listeners.size());
        } else {
            CoreLogger.logInfo(true, TAG,
                    "registerForActivityUpdates",
                    "ActivityUpdateListener instance is NULL!");
        }
    }

    /**
     * Starts activity updates: through a broadcast to {@link ActivityBroadcastReceiver} for the default
     * sensor provider in {@link SensorDeliveryMode#BROADCAST} mode, otherwise through {@link ActivityRecognitionListener}.
     */
    private void startActivityFetch(SensorDeliveryMode sensorListenerType) {
        CoreLogger.logVerbose(true, TAG,
                "startActivityFetch",
                "sensorListenerType : " + sensorListenerType.name());

        // The provider is looked up again at every start, so a provider swapped in between runs is
        // picked up.
        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();

        if(sensorProvider != null) {
            boolean isDefaultSensorProvider = sensorProvider instanceof SensorProviderManager;
            CoreLogger.logVerbose(true, TAG, "startActivityFetch",
                    "Default sensor Provider " + isDefaultSensorProvider);
            // Broadcast delivery is used only with the default SensorProviderManager. Any other
            // provider, or a non-broadcast mode, gets a listener callback instead.
            if (SensorDeliveryMode.BROADCAST.equals(sensorListenerType) && isDefaultSensorProvider) {
                // An explicit Intent naming the receiver class, which then starts recognition from
                // its own onReceive.
                context.sendBroadcast(new Intent(context, ActivityBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.START_ACTIVITY_RECOGNITION"));
            } else {
                sensorProvider.startMotionActivityUpdates(new ActivityRecognitionListener(), EngineConstants.IntervalConstants.intervalMs);
            }
        } else {
            CoreLogger.logInfo(true, TAG,
                    "startActivityFetch",
                    "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Unregister for Motion Activity Updates.
     *
     * @param updateListener The listener to remove. A null listener is only logged.
     * @param sensorDeliveryMode The delivery mode, {@link SensorDeliveryMode}
     * @see #registerForActivityUpdates(ActivityUpdateListener, SensorDeliveryMode)
     */
    public void unregisterFromActivityUpdates(final ActivityUpdateListener updateListener,
                                              final SensorDeliveryMode sensorDeliveryMode) {
        if (updateListener != null) {
            if (!listeners.isEmpty()) {
                listeners.remove(updateListener);
            }
            // Checked even when the listener was not in the list, so an unregister on an already
            // empty list still sends a stop.
            if (listeners.isEmpty()) {
                // The stop path follows the mode passed here, not the mode used at start, so
                // callers must pass the same mode to reach the same delivery path.
                stopActivityFetch(sensorDeliveryMode);
            }
        } else {
            CoreLogger.logMessage(TAG, "unregisterFromActivityUpdates", "updateListener is null");
        }
        CoreLogger.logVerbose(true, TAG,
                "unregisterFromActivityUpdates",
                "Listener size : " + listeners.size());
    }

    private void stopActivityFetch(SensorDeliveryMode sensorListenerType) {
        CoreLogger.logVerbose(true, TAG,
                "stopActivityFetch",
                "sensorListenerType : " + sensorListenerType.name());

        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();

        if(sensorProvider != null) {
            if (SensorDeliveryMode.BROADCAST.equals(sensorListenerType) && sensorProvider instanceof SensorProviderManager) {
                context.sendBroadcast(new Intent(context, ActivityBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.STOP_ACTIVITY_RECOGNITION"));
            } else {
                sensorProvider.stopMotionActivityUpdates();
            }
        } else {
            CoreLogger.logInfo(true, TAG,
                    "stopActivityFetch",
                    "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Push received activities to all listeners.
     *
     * @param activityRecognitionResult ActivityRecognitionResult object which contains activities
     *                                  along with confidence.
     * @return true if any listener was registered.
     */
    private boolean pushActivityUpdatesInternal(ActivityRecognitionResult activityRecognitionResult) {
        // The return value tells ActivityBroadcastReceiver whether the result reached any
        // listener.
        if (!listeners.isEmpty()) {
            for (ActivityUpdateListener updateListener : listeners) {
                if (updateListener != null) {
                    updateListener.onActivityRecognized(activityRecognitionResult);
                } else {
                    CoreLogger.logMessage(TAG, "pushActivityUpdatesInternal", "listener is null");
                }
            }
            return true;
        }
        return false;
    }

    public interface ActivityUpdateListener {
        void onActivityRecognized(ActivityRecognitionResult activityRecognitionResult);
    }

    /**
     * An inner class, so its callbacks push to the listeners of the manager that created it.
     */
    public class ActivityRecognitionListener implements ISensorListener<ActivityRecognitionResult> {
        @Override
        public void onSensorUpdate(ActivityRecognitionResult sensorData) {
            pushActivityUpdatesInternal(sensorData);
        }

        @Override
        public void onSensorError(SensorError sensorError) {

            CoreLogger.logVerbose(true, TAG,
                    "onSensorError",
                    String.valueOf(sensorError.getErrorCode()));
            int errorCode = sensorError.getErrorCode();
            // Code 220400 is republished as 70002 and every other code passes through unchanged;
            // the description is read from the LocalizedDescription entry of the additional info.
            if (220400 == sensorError.getErrorCode()) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(70002, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(errorCode, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    }

    /**
     * Static, so it has no outer manager and reaches the singleton through getInstance; it handles
     * both result broadcasts and the start and stop actions.
     */
    public static class ActivityBroadcastReceiver extends SensorErrorReceiver {

        private final String tag = "AB_RCVR";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Result intents are handled first; the start and stop actions are compared only when
            // the intent carries no result.
            if (ActivityRecognitionResult.hasResult(intent)) {
                boolean resultPublished = ActivityDataManager.getInstance(context).pushActivityUpdatesInternal(ActivityRecognitionResult.extractResult(intent));
                // When no listener took the result and the engine is in SHUTDOWN, recognition
                // broadcasts are stopped and the engine is started; the getContext check skips
                // this when CoreEngineManager has no context.
                if (!resultPublished && CoreEngineManager.getContext() != null &&
                        CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {
                    stopActivityRecognition(context);
                    CoreEngineManager.getInstance().startEngine();
                }
            } else if ("com.selrator.coreengine.sensors.activitydetection.START_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                startActivityRecognition(context);
            } else if ("com.selrator.coreengine.sensors.activitydetection.STOP_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                stopActivityRecognition(context);
            }
        }

        private void startActivityRecognition(Context context) {
            CoreLogger.logVerbose(true, " State: " + tag,
                    "startMotionActivityUpdates",
                    "Start Activity Recognition");
            // This receiver instance is handed to the provider together with the shared interval
            // from EngineConstants.
            SensorProviderManager.getInstance(context).startActivityBroadcastUpdates(this, EngineConstants.IntervalConstants.intervalMs);
        }

        private void stopActivityRecognition(Context context) {
            CoreLogger.logVerbose(true, " State: " + tag,
                    "stopMotionActivityUpdates",
                    "Stop Activity Recognition");
            SensorProviderManager.getInstance(context).stopActivityBroadcastUpdates();
        }

        @Override
        public void onSensorError2(SensorError sensorError) {

            CoreLogger.logVerbose(true, " State: " + tag,
                    "onError",
                    "ErrorCode: " + sensorError.getErrorCode());

            int errorCode = sensorError.getErrorCode();
            // Same mapping as ActivityRecognitionListener: 220400 becomes 70002 and other codes
            // are kept.
            if (220400 == sensorError.getErrorCode()) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(70002, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(errorCode, (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    }
}
