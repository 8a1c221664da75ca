/*
 * Watches battery broadcasts and, through the tripController and context inherited from Monitor,
 * switches the engine mode or adds a status depending on whether BatteryUtils judges the battery
 * safe. start registers one receiver for battery-changed, power-connected and power-disconnected,
 * a custom configuration action and power-save changes; stop unregisters it. The
 * batteryLevelChanges flag makes repeated start or stop calls do nothing. Inside the receiver,
 * power-save changes only log, battery-changed updates the cached level and charging flag, and
 * every other action triggers a fresh safety check. Charging is only recorded while the engine is
 * in RECORDING mode.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.selrator.coreengine.constants.CoreEngineMode;

/**
 * Class to handle and detect the battery level, charging connection states.
 */
public class BatteryLevelMonitor extends Monitor {

    /**
     * True while the receiver is registered; it prevents a second registration and prevents
     * unregistering a receiver that is not registered, which the platform rejects with an
     * exception.
     */
    private boolean batteryLevelChanges;
    private PowerManager powerManager;
    /**
     * Last percentage acted on; starting at 0 makes the first nonzero reading run the safety
     * decision.
     */
    private int batteryLevel = 0;
    /**
     * Set once charging is seen during RECORDING, so BatteryUtils.setChargingStatus is called once
     * per recording; cleared by any broadcast outside RECORDING and by start and stop.
     */
    private boolean charging = false;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            String action = mIntent.getAction();
            if(action != null) {
                // Power-save changes only log and return, skipping every safety check below.
                if (action.equals("android.os.action.POWER_SAVE_MODE_CHANGED")) {
                    if (powerManager == null) {
                        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    }
                    if (powerManager.isPowerSaveMode()) {
                        CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "Battery saver mode turned On");
                        EngineUtils.sendUserFriendlyLog("Battery saver mode turned on\n", context);
                    } else {
                        CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "Battery saver mode turned Off");
                        EngineUtils.sendUserFriendlyLog("Battery saver mode turned off\n", context);
                    }
                    return;
                }

                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = mIntent.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
                    int scale = mIntent.getIntExtra(BatteryManager.EXTRA_SCALE,-1);
                    // Example: level 45 of scale 50 gives 90. If both extras are missing, -1 / -1
                    // computes as 100.
                    int batteryLevelInPer = (int)((float)level / (float)scale * 100.0f);

                    // Only a change of at least one point re-runs the safety decision, so repeated
                    // broadcasts at the same level do nothing here.
                    if((Math.abs(batteryLevelInPer - batteryLevel) >= 1)){
                        batteryLevel = batteryLevelInPer;
                        CoreLogger.logDebug("BL_MNTR", "batteryChangedBroadcastReceiver", "battery:" + batteryLevelInPer+" timestamp : "+ EngineUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
                        if (BatteryUtils.isBatterySafe(mContext, batteryLevelInPer)) {
                            tripController.setMode(2);
                        } else {
                            // While RECORDING the unsafe battery is reported with
                            // setStatusWithCode(0, 2); otherwise status 2 is added once, guarded
                            // by hasStatus.
                            if(tripController.getMode() == CoreEngineMode.RECORDING) {
                                tripController.setStatusWithCode(0, 2);
                            } else if(!tripController.hasStatus(2)){
                                CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "Adding BATTERY_UNSAFE_OBJECTION");
                                tripController.setStatus(2);
                            }
                        }
                    }
                    // Charging is tracked only during RECORDING; clearing the flag otherwise lets
                    // the next recording report charging again.
                    if(tripController.getMode() != CoreEngineMode.RECORDING) {
                        charging = false;
                    } else if (!charging) {
                        if (mIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
                            BatteryUtils.setChargingStatus(mContext, true);
                            charging = true;
                            CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "battery is in charging state, setting batteryChargingState to true");
                        }
                    }
                } else if (BatteryUtils.isBatterySafeNow(mContext)) {
                    // Any other action, power connected or disconnected included, re-checks safety
                    // from the current battery state rather than intent extras.
                    tripController.setMode(2);
                } else {
                    CoreLogger.logDebug("BL_MNTR", "batteryChangedBroadcastReceiver", "BATTERY NOT SAFE: Action : null, batteryLevel: "+ BatteryUtils.getBatteryLevel(mContext));
                    if(tripController.getMode() == CoreEngineMode.RECORDING) {
                        tripController.setStatusWithCode(0, 2);
                    }else if(!tripController.hasStatus(2)){
                        CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "Adding BATTERY_UNSAFE_OBJECTION");
                        tripController.setStatus(2);
                    } else {
                        CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "NOT Adding BATTERY_UNSAFE_OBJECTION, was already added");
                    }
                }
                // Evaluated after the safety check above, so a power-connected broadcast both
                // re-checks safety and may mark charging.
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    if(tripController.getMode() == CoreEngineMode.RECORDING) {
                        if (!charging) {
                            BatteryUtils.setChargingStatus(mContext, true);
                            charging = true;
                            CoreLogger.logVerbose(true, "BL_MNTR", "batteryChangedBroadcastReceiver", "device connected to power, setting batteryChargingState to true");
                        }
                    } else {
                        charging = false;
                    }
                }
            }
        }
    };

    /**
     * Constructor
     * @param context {@link Context}
     * @param callback {@link ProcessingContext}
     */
    public BatteryLevelMonitor(Context context, ProcessingContext callback){
        super(context, callback);
    }

    /**
     * Unregister battery receiver
     */
    @Override
    public void stop() {
        if (batteryLevelChanges) {
            if (batteryReceiver != null && context != null) {
                CoreLogger.logDebug("BL_MNTR", "stop", "Stopped BatteryLevelMonitor");
                context.unregisterReceiver(batteryReceiver);
                batteryLevelChanges = false;
                charging = false;
            } else {
                CoreLogger.logVerbose(true,"BL_MNTR","stop","Unable to stop BatteryLevelMonitor as batteryChangedBroadcastReceiver OR mContext is null");
            }
        }
    }

    /**
     * Register battery receiver
     */
    @Override
    public void start(){
        if (!batteryLevelChanges) {
            if (context != null) {
                CoreLogger.logVerbose(true,"BL_MNTR","start","Started BatteryLevelMonitor");
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(Intent.ACTION_POWER_CONNECTED);
                filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                filter.addAction("BatteryConfigurationChanged");
                filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                EngineUtils.registerReceiver(context,batteryReceiver,filter, true);
                batteryLevelChanges = true;
                charging = false;
            }else {
                CoreLogger.logVerbose(true,"BL_MNTR","start","Unable to start BatteryLevelMonitor as context is null");
            }
        }
    }
}
