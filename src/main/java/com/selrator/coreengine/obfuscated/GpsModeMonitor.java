/*
 * Listens for system location mode changes while started and turns each change into status calls
 * on the trip controller it gets from Monitor. A mode of 0, the case logged as GPS disabled,
 * raises status code 1 and stops there. Any other mode first calls setMode(1), which the log
 * describes as removing that objection. Mode 2, logged as battery saver, then raises the 1 << 6
 * objection, adding status code 16 if a trip is recording. Other modes clear that objection with
 * setMode(1 << 6).
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrator.coreengine.constants.CoreEngineMode;

public class GpsModeMonitor extends Monitor {
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EngineUtils.getLocationMode(GpsModeMonitor.this.context) == 0) {
                CoreLogger.logVerbose(true, "GS_MNTR", "onChange", "Stopping Trip. Adding GPS_DISABLED_OBJECTION");
                GpsModeMonitor.this.tripController.setStatusWithCode(1, 1);
                return;
            }

            CoreLogger.logVerbose(true, "GS_MNTR", "onReceive", "Remove Objection Called...");
            GpsModeMonitor.this.tripController.setMode(1);
            if (EngineUtils.getLocationMode(GpsModeMonitor.this.context) == 2) {
                // While a trip is recording, the objection comes with status code 16, which the
                // log ties to stopping the trip; otherwise only the objection flag is set.
                if (GpsModeMonitor.this.tripController.getMode() == CoreEngineMode.RECORDING) {
                    CoreLogger.logVerbose(true, "GS_MNTR", "onChange", "Stopping Trip. Adding GPS_BATTERY_SAVER_MODE_OBJECTION");
                    GpsModeMonitor.this.tripController.setStatusWithCode(16, 1 << 6);
                    return;
                }

                CoreLogger.logVerbose(true, "GS_MNTR", "onChange", "Adding battery saver mode objection ");
                GpsModeMonitor.this.tripController.setStatus(1 << 6);

            } else {
                CoreLogger.logVerbose(true, "GS_MNTR", "onReceive", "Remove GPS_BATTERY_SAVER_MODE_OBJECTION...");
                GpsModeMonitor.this.tripController.setMode(1 << 6);
            }
        }
    };
    private boolean registered;

    public GpsModeMonitor(Context context, ProcessingContext controller) {
        super(context, controller);
    }

    @Override
    public void start() {
        // The registered flag keeps the receiver from being registered twice and lets stop skip
        // unregistering a receiver that was never registered, which Android rejects with
        // IllegalArgumentException.
        if(!registered) {
            if (this.context != null) {
                CoreLogger.logVerbose(true, "GS_MNTR", "start", "Started");
                this.context.registerReceiver(this.modeReceiver, new IntentFilter("android.location.MODE_CHANGED"));
                registered = true;
            } else {
                CoreLogger.logDebug("GS_MNTR", "start", "Unable to registerReceiver as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (registered) {
            if (this.modeReceiver == null || this.context == null) {
                CoreLogger.logVerbose(true, "GS_MNTR", "stop", "Unable to unregisterReceiver as context is null");
                return;
            }
            CoreLogger.logVerbose(true, "GS_MNTR", "stop", "Stopped");
            this.context.unregisterReceiver(this.modeReceiver);
            registered = false;
        }
    }
}
