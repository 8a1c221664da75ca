/*
 * Delivers activity-recognition results to an ISensorListener through a broadcast that stays
 * inside this app. getPendingIntent overrides the base manager and builds a broadcast
 * PendingIntent. Its action is the same one that connect registers the inner receiver for, so each
 * result broadcast on that action is unpacked and forwarded to the listener. Errors reach the same
 * listener, either from the receiver's onSensorError2 or from onError. disconnect unregisters the
 * receiver and tolerates a receiver that was never registered.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.google.android.gms.location.ActivityRecognitionResult;

public class ActivitySensorManager extends ActivityManagerBase {

    /**
     * Receives both results and errors; it is set once in the constructor and may be null, which
     * onError guards against.
     */
    private ISensorListener<ActivityRecognitionResult> listener;

    /**
     * The broadcast event for the activity detection result.
     */
    private static final String ACTIVITY_DETECTED_ACTION = EngineUtils.getPackageNameOrDefault() + ".motionActivitySensor.ACTIVITY_DETECTED";

    /**
     * Broadcast receiver, which is registered against the given intent filter ACTIVITY_DETECTED_ACTION.
     */
    private SensorErrorReceiver sensorReceiver = new SensorErrorReceiver() {
        @Override
        public void onSensorError2(SensorError sensorError) {
            CoreLogger.logVerbose(true, "AC_MGR", "onError", String.valueOf(sensorError.getErrorCode()));
            listener.onSensorError(sensorError);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts on this action that carry no recognition result are ignored rather than
            // forwarded.
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                listener.onSensorUpdate(result);
            }
        }
    };

    /**
     * Construct an activity sensor manager.
     *
     * @param context        Context passed to the base manager.
     * @param updateInterval Interval between activity updates.
     * @param listener       ISensorListener for receiving activity recognition updates.
     */
    public ActivitySensorManager(Context context, long updateInterval, ISensorListener<ActivityRecognitionResult> listener) {
        super(context, updateInterval);
        this.listener = listener;
    }

    @Override
    public PendingIntent getPendingIntent(Context context) {
        try {
            // The intent names only an action, so setPackage limits delivery to receivers in this
            // app's own package.
            Intent intent = new Intent(ACTIVITY_DETECTED_ACTION);
            intent.setPackage(context.getPackageName());
            // From API 31 a PendingIntent must declare its mutability; it is made mutable so that
            // result extras can be filled into the intent when it is sent, and FLAG_UPDATE_CURRENT
            // refreshes an existing PendingIntent with the same request code and intent.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.
                    getBroadcast(context, 9999, intent, flags);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "AC_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    public void connect() {
        CoreLogger.logDebug("AC_MGR", "connect");
        super.onConnect();
        // Registered after the base connect; results only arrive while this receiver is registered
        // for the action the PendingIntent carries.
        EngineUtils.registerReceiver(context, sensorReceiver, new IntentFilter(ACTIVITY_DETECTED_ACTION), true);
    }
    public void disconnect() {
        CoreLogger.logDebug("AC_MGR", "disconnect");
        super.onDisconnect();
        // unregisterReceiver throws if the receiver is not registered, for example on disconnect
        // without connect or on a second disconnect, so the exception is logged and swallowed.
        try {
            context.unregisterReceiver(sensorReceiver);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "AC_MGR", "disconnect : Exception", e.getLocalizedMessage());
        }
    }

    @Override
    public void onError(SensorError sensorError) {
        if (listener!= null) {
            listener.onSensorError(sensorError);
        } else {
            CoreLogger.logVerbose(true, "AC_MGR", "onError - " + sensorError.getErrorCode(), "SensorListener is null.");
        }
    }
}
