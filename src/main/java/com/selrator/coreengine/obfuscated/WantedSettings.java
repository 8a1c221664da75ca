package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Registered by the engine while it runs: records each change of the device's idle (doze) mode in
 * the engine log.
 */
public class WantedSettings extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean idle = powerManager != null && powerManager.isDeviceIdleMode();
        CoreLogger.logInfo(true, "DE", "WantedSettings::onReceive", "Device idle mode: " + idle);
        EngineUtils.sendUserFriendlyLog("Device idle mode: " + idle + "\n", context);
    }
}
