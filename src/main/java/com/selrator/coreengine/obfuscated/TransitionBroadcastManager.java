/*
 * Supplies the base transition manager with a broadcast PendingIntent aimed at the callback's
 * class, and passes connect, disconnect and sensor errors through, logging each step. A null
 * callback makes intent creation throw, and errors are then only logged.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityTransitionRequest;

public class TransitionBroadcastManager extends BaseTransitionManager {

    private final SensorErrorReceiver receiverCallback;

    public TransitionBroadcastManager(Context context, ActivityTransitionRequest request, SensorErrorReceiver senderCallback) {
        super(context, request);
        receiverCallback = senderCallback;
    }

    @Override
    public PendingIntent createPendingIntent(Context context) {
        if (receiverCallback == null) {
            CoreLogger.logVerbose(true, "TB_MGR", "retrievePendingIntent", "throw IllegalArgumentException");
            throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
        } else {
            try {
                int flags;
                // Android 12 and later require an explicit mutability flag, and a mutable intent
                // lets the sender fill in extras. FLAG_UPDATE_CURRENT keeps one intent for request
                // code 4444 and refreshes its extras.
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                // The intent names the callback's runtime class, so the broadcast goes to that
                // receiver class rather than to this object.
                return PendingIntent.getBroadcast(context, 4444, new Intent(context, receiverCallback.getClass()), flags);
            } catch (Exception e) {
                CoreLogger.logInfo(true, "TB_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
                // Any failure reaches the caller as IllegalArgumentException carrying only the
                // message.
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
    }

    public void connect() {
        CoreLogger.logDebug("TB_MGR", "connect");
        super.onConnect();
    }

    public void disconnect() {
        CoreLogger.logDebug("TB_MGR", "disconnect");
        super.onDisconnect();
    }

    @Override
    public void handleError(SensorError err) {
        if (this.receiverCallback != null) {
            this.receiverCallback.onSensorError2(err);
        } else {
            CoreLogger.logDebug("TB_MGR", "onError - " + err.getErrorCode(), "SensorBroadcastReceiver instance is null");
        }
    }
}
