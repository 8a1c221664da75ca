/*
 * Broadcast receiver that, on any intent it receives, asks M2MServiceUtil to update the service
 * state, but only when the stored config has an application UUID.
 */
package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class UpgradeReceiver extends BroadcastReceiver {
    public static final String TAG = "inmarket." + UpgradeReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        // Continues when the monitor is initialized, or otherwise when warnUninitialized returns
        // false.
        if (M2MBeaconMonitor.isInitialized() || !M2MServiceUtil.warnUninitialized(context, getClass(), "onReceive")) {
            Log.debug(TAG, "received intent "+intent);
            M2MSvcConfig cfg = M2MSvcConfig.loadInstance(context);
            // Without an application UUID the receiver only logs the intent and does nothing else.
            if (cfg.getApplicationUuid() != null) {
                android.util.Log.d("UPGRADERECEIVER", "onReceive() - Trying to restart M2M");
                M2MServiceUtil.updateServiceState(context);
            }
        }
    }
}
