/*
 * Wraps Play Services activity recognition for subclasses that supply the receiving PendingIntent
 * and an error handler. onConnect checks the runtime permission and then requests updates at the
 * interval given at construction. onDisconnect makes the same check, then removes the updates and
 * cancels the intent. A missing permission reaches onError as code 220400. A thrown exception or a
 * failed request task reaches onError as code 10007, built by buildConnectionError.
 */
package com.selrator.coreengine.obfuscated;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;

import java.util.Map;

public abstract class ActivityManagerBase {
    private static final String TAG = "A_MGR_B";
    /**
     * The application context is kept instead of the one passed in, so the manager holds no
     * shorter-lived context. Permission checks and the Play Services client both use it.
     */
    protected final Context context;
    /**
     * Passed unchanged to requestActivityUpdates on every onConnect; no range check is made here.
     */
    private final long intervalMillis;

    public ActivityManagerBase(Context context, long intervalMillis) {
        this.context = context.getApplicationContext();
        this.intervalMillis = intervalMillis;
    }

    /**
     * onDisconnect removes updates by the intent returned now, so it has to match the one
     * registered in onConnect for the removal to take effect.
     */
    public abstract PendingIntent getPendingIntent(Context context);

    /**
     * Called synchronously for permission and thrown errors, and later from the request task's
     * failure listener for asynchronous ones.
     */
    public abstract void onError(SensorError error);

    public void onDisconnect() {
        CoreLogger.logDebug(TAG, "onDisconnect");

        try {
            // The runtime ACTIVITY_RECOGNITION permission exists only from API 29 (Q), so older
            // releases skip the check. Returning here leaves any earlier registration in place and
            // the intent uncancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                CoreLogger.logInfo(true, TAG, "ActivityManagerBase::onDisconnect", "No ACTIVITY_RECOGNITION permission");
                onError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            PendingIntent pendingIntent = getPendingIntent(context);
            // The returned Task is not observed, so a failed removal goes unreported.
            com.google.android.gms.location.ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent);
            pendingIntent.cancel();

        } catch (Exception e) {
            // Exceptions during disconnect are only logged; unlike onConnect, onError is not
            // called.
            CoreLogger.logInfo(true, TAG, "onDisconnect", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Both branches use code 10007. A non-null message is attached under "LocalizedDescription". A
     * null message gets a generic text and only adds a log line.
     */
    private SensorError buildConnectionError(String exceptionMessage) {
        CoreLogger.logDebug(TAG, "onActivityRecognitionDisconnectedOrFailed - Activity Recognition Helper : Activity Recognition Disconnected or failed!!");

        SensorError error;

        if (exceptionMessage != null) {
            CoreLogger.logDebug(TAG, "onActivityRecognitionDisconnectedOrFailed", "ExceptionMessage: " + exceptionMessage);
            error = new SensorError(10007, "Exception: Unable to connect to Google-Play-Services");
            error.addAdditionalInfo("LocalizedDescription", exceptionMessage);
        } else {
            error = new SensorError(10007, "Android google play services failed. Hence trip recording will not happen.");
            String errorLog;
            if (error.getErrorCode() != 0 && !error.getAdditionalInfo().isEmpty()) {

                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                    // Entries are joined with no separator: {a=1, b=2} logs as "a : 1b : 2".
                    stringBuilder.append(entry.getKey()).append(" : ").append(entry.getValue());
                }
                errorLog = "onActivityRecognitionDisconnectedOrFailed - Error Code is : " + error.getErrorCode() + " Additional Info : " + stringBuilder;

            } else {
                errorLog = "onActivityRecognitionDisconnectedOrFailed - One of Error Code or Additional Info is empty ";
            }
            CoreLogger.logDebug(TAG, errorLog);
        }

        return error;
    }

    public void onConnect() {
        CoreLogger.logDebug(TAG, "onConnect");
        // Initiate continuous activity updates on client connection
        try {
            // This is the same API 29 permission gate as onDisconnect; without it, the request
            // would fail on newer releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                CoreLogger.logInfo(true, TAG, "ActivityManagerBase::onConnected", "No ACTIVITY_RECOGNITION permission");
                onError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            // Only failures are observed; a successful request reports nothing back.
            com.google.android.gms.location.ActivityRecognition
                    .getClient(context)
                    .requestActivityUpdates(intervalMillis, getPendingIntent(context))
                    .addOnFailureListener(e -> handleConnectionFailure(e));

        } catch (Exception e) {
            // Reached when the call throws synchronously, for example from getPendingIntent.
            onError(buildConnectionError(e.getLocalizedMessage()));
            CoreLogger.logInfo(true, TAG, "onConnected", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The task failure listener lands here. A null localized message makes buildConnectionError
     * take its generic-message branch.
     */
    private void handleConnectionFailure(Exception e) {
        onError(buildConnectionError(e.getLocalizedMessage()));
    }
}
