/*
 * Registers and removes activity transition updates with the Google Play services
 * ActivityRecognition client, and leaves the PendingIntent and error delivery to subclasses.
 * onConnect requests updates for the stored request; asynchronous failures and thrown exceptions
 * both pass through buildSensorError into handleError. onDisconnect removes updates for a
 * PendingIntent rebuilt by createPendingIntent, then cancels it. From API 29 (Q) on, both methods
 * need ACTIVITY_RECOGNITION, and otherwise report a permission-denied SensorError. Removal matches
 * registration only if createPendingIntent returns an equal PendingIntent on each call.
 */
package com.selrator.coreengine.obfuscated;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.Map;

public abstract class BaseTransitionManager {

    protected final Context context;
    private final ActivityTransitionRequest request;

    public BaseTransitionManager(
            final Context context,
            final ActivityTransitionRequest request) {
        // The application context is kept rather than the caller's, and both the PendingIntent and
        // the Play services client are built from it.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public void onDisconnect() {
        CoreLogger.logDebug("TD_MGR_B", "onDisconnect");
        PendingIntent intent;
        try {
            // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q), so earlier
            // versions skip the check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || androidx.core.content.ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACTIVITY_RECOGNITION) == PERMISSION_GRANTED) {
                intent = createPendingIntent(this.context);
                com.google.android.gms.location.ActivityRecognition.getClient(this.context)
                        .removeActivityTransitionUpdates(intent);
                intent.cancel();
            } else {
                CoreLogger.logInfo(true, "TD_MGR_B", "TransitionDataManagerBase::onDisconnect", "No ACTIVITY_RECOGNITION permission");
                handleError(new SensorError(220400,
                        "Activity Permission denied"));
            }

        } catch (Exception exception) {
            // Disconnect failures, including the IllegalArgumentException from
            // createPendingIntent, are only logged and never reach handleError.
            CoreLogger.logInfo(true, "TD_MGR_B", "onDisconnect", "Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Both branches return code 10007. With a message, it is attached under
     * "LocalizedDescription": an exception message "timeout" gives code 10007 with
     * LocalizedDescription=timeout. A null message gives a fixed description instead.
     */
    private SensorError buildSensorError(String exceptionMessage) {
        SensorError sensorError;
        String logMessage;
        String errMsg = "Activity Recognition Disconnected or failed!!";
        CoreLogger.logDebug("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed - Activity Recognition Helper : " + errMsg);

        if (exceptionMessage != null) {
            logMessage = "ExceptionMessage : " + exceptionMessage;
            CoreLogger.logDebug("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed",logMessage);
            sensorError = new SensorError(
                    10007,
                    "Exception: Unable to connect to Google-Play-Services");
            sensorError.addAdditionalInfo("LocalizedDescription", exceptionMessage);
        }else {
            errMsg = "Android google play services failed. Hence trip recording will not happen.";
            sensorError = new SensorError(10007, errMsg);

            // This check only picks the debug log text; the returned error is the same either way.
            if(sensorError.getErrorCode() != 0 && !sensorError.getAdditionalInfo().isEmpty() ) {
                StringBuilder dataStr = new StringBuilder();
                // Entries are appended as "key : value" with nothing between one entry and the
                // next.
                for (final Map.Entry<String, Object> stringObjectEntry : sensorError.getAdditionalInfo().entrySet()) {
                    dataStr.append(stringObjectEntry.getKey());
                    dataStr.append(" : ");
                    dataStr.append(stringObjectEntry.getValue());
                }
                logMessage = "onTransitionUpdatesDisconnectedOrFailed - Error Code is : " + sensorError.getErrorCode() + " Additional Info : " + dataStr;
            } else{
                logMessage = "onTransitionUpdatesDisconnectedOrFailed - One of Error Code or Additional Info is empty ";
            }
            CoreLogger.logDebug("TD_MGR_B", logMessage);
        }
        return sensorError;
    }

    public void onConnect() {
        CoreLogger.logDebug("TD_MGR_B", "onConnect");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || androidx.core.content.ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACTIVITY_RECOGNITION) == PERMISSION_GRANTED) {
                PendingIntent pendingIntent = createPendingIntent(this.context);
                // The failure listener handles errors that Play services reports asynchronously.
                // The catch below handles errors thrown here, such as from createPendingIntent.
                // Both produce code 10007 through buildSensorError.
                com.google.android.gms.location.ActivityRecognition.getClient(this.context)
                        .requestActivityTransitionUpdates(request, pendingIntent)
                        .addOnFailureListener(this::handleException);
            } else {
                CoreLogger.logInfo(true, "TD_MGR_B", "TransitionDataManagerBase::onConnect", "No ACTIVITY_RECOGNITION permission");
                handleError(new SensorError(220400,
                        "Activity Permission denied"));
            }
        } catch (Exception e) {
            handleError(buildSensorError(e.getLocalizedMessage()));
            CoreLogger.logInfo(true, "TD_MGR_B", "onConnect", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * onConnect and onDisconnect each call this separately, so the result must identify the same
     * PendingIntent across calls.
     */
    public abstract PendingIntent createPendingIntent(Context context);

    /**
     * Receives permission and connection errors from onConnect and permission errors from
     * onDisconnect.
     */
    public abstract void handleError(SensorError sensorError);

    /**
     * Target of the Task failure listener method reference.
     */
    private void handleException(Exception e) {
        handleError(buildSensorError(e.getLocalizedMessage()));
    }
}
