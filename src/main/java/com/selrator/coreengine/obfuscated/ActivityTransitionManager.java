/*
 * Receives activity transition results from Google Play services through a broadcast limited to
 * this app's package, and passes them to one listener. The base class registers and removes
 * transition updates using the PendingIntent built here. connect and disconnect pair that step
 * with registering or unregistering the inner receiver for the same action string. Transition
 * results go to the listener's onSensorUpdate, and errors go to onSensorError. Results can arrive
 * only after connect, and disconnect undoes both of its steps.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

public class ActivityTransitionManager extends BaseTransitionManager {

    /**
     * The package name prefix is shared by the PendingIntent and the IntentFilter, so both match
     * the same action string.
     */
    private static final String TRANSITION_ACTION = EngineUtils.getPackageNameOrDefault() + ".motionActivitySensor.ACTIVITY_TRANSITION_DETECTED";
    private final ISensorListener<ActivityTransitionResult> listener;
    /**
     * The inner receiver reaches the outer listener through the static getListener accessor.
     */
    private final SensorErrorReceiver receiver = new SensorErrorReceiver() {
        @Override
        public void onSensorError2(SensorError sensorError) {
            CoreLogger.logDebug("TC_MGR", "onError", String.valueOf(sensorError.getErrorCode()));
            ActivityTransitionManager.getListener(ActivityTransitionManager.this).onSensorError(sensorError);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast on this action with no transition payload is ignored.
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionManager.getListener(ActivityTransitionManager.this).onSensorUpdate(ActivityTransitionResult.extractResult(intent));
            }
        }
    };

    public ActivityTransitionManager(
            Context context,
            ActivityTransitionRequest request,
            ISensorListener<ActivityTransitionResult> listener) {
        super(context, request);
        this.listener = listener;
    }

    @Override
    public PendingIntent createPendingIntent(Context context) {
        try {
            Intent intent = new Intent(TRANSITION_ACTION);
            intent.setPackage(context.getPackageName());
            PendingIntent pendingIntent;
            // From API 31 (S) a PendingIntent must declare its mutability; mutable lets the sender
            // add the result extras to the delivered intent.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;

            // The fixed request code 4444, with the same action and package, gives the same
            // PendingIntent on every call. This lets the one built in onDisconnect match the one
            // registered in onConnect, and FLAG_UPDATE_CURRENT keeps that match and replaces its
            // extras.
            pendingIntent = PendingIntent.getBroadcast(context, 4444,
                    intent, flags);
            return pendingIntent;
        } catch (Exception e) {
            CoreLogger.logInfo(true, "TC_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            // The failure is rethrown as IllegalArgumentException, which the try blocks in the
            // base class catch and handle.
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    public void connect() {
        CoreLogger.logDebug("TC_MGR", "connect");
        super.onConnect();

        // The receiver is registered after updates have been requested; the last argument is
        // passed through to EngineUtils unchanged.
        EngineUtils.registerReceiver(context, receiver, new IntentFilter(TRANSITION_ACTION), true);
    }

    public void disconnect() {
        CoreLogger.logDebug("TC_MGR", "disconnect");
        super.onDisconnect();
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // disconnect runs without connect; that is logged and ignored.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            CoreLogger.logMessage("TC_MGR", "disconnect : Exception -", e.getLocalizedMessage());
        }
    }

    public static ISensorListener getListener(ActivityTransitionManager activityTransitionManager) {
        return activityTransitionManager.listener;
    }

    @Override
    public void handleError(SensorError sensorError) {
        // A null listener only produces a debug log, so the base class's error is dropped.
        if(listener != null){
            listener.onSensorError(sensorError);
        } else {
            CoreLogger.logDebug("TC_MGR", "onError - " + sensorError.getErrorCode(), "SensorListener is null.");
        }
    }
}
