/*
 * Activity manager that delivers updates to a given SensorErrorReceiver by targeting its class
 * with an explicit broadcast intent. For that reason connect and disconnect only call the base
 * class and register no receiver at run time. Errors are forwarded to the receiver's
 * onSensorError2.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;

/** @noinspection DataFlowIssue*/
public class SensorBroadcastManager extends ActivityManagerBase {

    private SensorErrorReceiver sensorReceiver;

    public SensorBroadcastManager(Context context, long updateInterval, SensorErrorReceiver sensorReceiver) {
        super(context, updateInterval);
        this.sensorReceiver = sensorReceiver;
    }

    @Override
    public PendingIntent getPendingIntent(Context context) {
        // Without a receiver there is no class to target, so no PendingIntent can be built and
        // IllegalArgumentException is thrown.
        if (sensorReceiver == null) {
            CoreLogger.logDebug("AB_MGR", "retrievePendingIntent", "throw IllegalArgumentException");
            throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
        } else {
            try {
                int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;

                // The intent is built from the receiver's runtime class. It uses the same request
                // code as the action-based intent in ActivitySensorManager, but the two intents
                // differ in their component, so the PendingIntents stay distinct and do not
                // replace each other.
                return PendingIntent
                        .getBroadcast(context, 9999,
                                new Intent(context, sensorReceiver.getClass()), flags);
            } catch (Exception e) {
                CoreLogger.logInfo(true, "AB_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
    }

    public void connect() {
        CoreLogger.logDebug("AB_MGR", "connect");
        super.onConnect();
    }

    public void disconnect() {
        CoreLogger.logDebug("AB_MGR", "disconnect");
        super.onDisconnect();
    }

    @Override
    public void onError(SensorError e) {
        if (sensorReceiver != null) {
            sensorReceiver.onSensorError2(e);
        } else {
            CoreLogger.logDebug("AB_MGR", "onError - " + e.getErrorCode(), "SensorBroadcastReceiver instance is null");
        }
    }
}
