/*
 * Reacts to connectivity callbacks. When the user has not shut the engine down and the network is
 * connected, it refreshes remote configuration and then, unless the engine is disabled, queues the
 * trip, common-event-payload and UPLOAD_ADID upload steps, an optional heartbeat sync and the
 * upload of unsynced raw data. Any exception is logged and swallowed.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ConnectivityChangeHandler implements NetworkMonitor.ConnectivityListener {

    @Override
    public void onConnectivityChanged(@NonNull Context context, boolean connected) {
        try {
            // A connected callback after a user shutdown also takes the else branch and logs
            // "Network unavailable".
            if (!DataStore.isEngineShutdownByUser(context) && connected) {
                CoreLogger.logVerbose(true, "CNSL","onConnectivityChanged", "Network available");

                RemoteConfigManager.INSTANCE.fetchConfig(context);

                if(!EngineStatusUtil.isEngineDisabled()) {
                    JobWorkScheduler.INSTANCE.enqueueJobs(context, Arrays.asList(
                            UploadStep.UPLOAD_TRIPS,
                            UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD,
                            UploadStep.UPLOAD_ADID));
                    boolean trimHbEnabled = RemoteConfigStore.INSTANCE.getConfigurations().getHeartbeat().getEnabled();
                    boolean callHeartbeat = Boolean.TRUE.equals(PreferenceHelper.getPreference(context, "HB_SYNC", Boolean.FALSE));
                    // HB_SYNC defaults to false and is only set true at the end of this method, so
                    // the first callback with no stored flag skips the sync.
                    if (trimHbEnabled && callHeartbeat) {
                        HeartbeatManager.INSTANCE.sync(context);
                    }
                    FileCleaner.uploadUnsyncedRawData(context);
                } else {
                    CoreLogger.logVerbose(true, "CNSL","onConnectivityChanged", "Can not perform upload as engine is disabled");
                }
            } else {
                CoreLogger.logVerbose(true, "CNSL","onConnectivityChanged", "Network unavailable");
            }

            // Runs after either branch, but is skipped if an earlier step throws.
            PreferenceHelper.putPreference(context, "HB_SYNC", Boolean.TRUE);
        }
        catch(Exception ex ) {
            CoreLogger.logInfo(true, "CNSL","onConnectivityChanged", "Exception: " + ex.getLocalizedMessage());
        }
    }
}
