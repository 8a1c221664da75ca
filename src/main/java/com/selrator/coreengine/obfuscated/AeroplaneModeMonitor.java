/*
 * Watches airplane-mode changes through a broadcast receiver and reports each change to the trip
 * controller it was given. start registers the receiver for Intent.ACTION_AIRPLANE_MODE_CHANGED
 * and stop unregisters it. The registered flag makes repeated start or stop calls do nothing. On
 * each broadcast the current setting is read again instead of being taken from the intent.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AeroplaneModeMonitor extends Monitor
{
    private BroadcastReceiver aeroplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent aeroplaneModeIntent) {
            CoreLogger.logVerbose(true, "SAM_MNTR", "onReceive", "Aeroplane Mode Switched");
            // The setting is read through the monitor's own context, not the receiver's argument.
            if (EngineUtils.isAirplaneModeOn(AeroplaneModeMonitor.this.context)) {
                CoreLogger.logVerbose(true, "SAM_MNTR", "onReceive", "Stopping Trip. Adding " + "SYSTEM_AEROPLANE_MODE_ON_OBJECTION");
                // Turned on: the controller gets status 23 with code 4.
                tripController.setStatusWithCode(23, 4);
            } else {
                // Turned off: only the mode is set, to 4, and no status code is raised.
                tripController.setMode(4);
            }
        }
    };
    /**
     * True between a successful start and stop. Without it, a second start would register the same
     * receiver again.
     */
    private boolean registered = false;

    public AeroplaneModeMonitor(Context context, ProcessingContext tripController)
    {
        super(context, tripController);
    }

    @Override
    public void start()
    {
        if (!registered)
        {
            if (context != null)
            {
                CoreLogger.logVerbose(true, "SAM_MNTR", "start", "Started");
                final IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                context.registerReceiver(aeroplaneReceiver, airplaneIntentFilter);
                registered = true;
            } else
            {
                CoreLogger.logVerbose(true, "SAM_MNTR", "start", "mContext is null");
            }
        }
    }

    @Override
    public void stop()
    {
        if (registered)
        {
            if (aeroplaneReceiver != null && context != null)
            {
                CoreLogger.logVerbose(true, "SAM_MNTR", "stop", "Stopped");
                context.unregisterReceiver(aeroplaneReceiver);
                registered = false;
            } else
            {
                CoreLogger.logVerbose(true, "SAM_MNTR", "stop",
                        "Unable to stop mContext OR SystemAeroplaneModeMonitor is null");
            }
        }
    }
}
