/*
 * Runs a drive-detection session inside a bound foreground service and turns its broadcast outcome
 * into listener calls. startDriveDetection registers a receiver for the trigger and false-activity
 * actions and starts and binds the service, whose binding callback starts detection inside it. It
 * also schedules an alarm that sends the false-activity action after the configured foreground
 * timeout. The first broadcast handled ends the session through stopDriveDetection. A trigger
 * carrying a location while the service is bound becomes onDriveDetected, which hands the service
 * and connection to the listener. Other outcomes stop the service, and most of them report
 * onFalseActivityRecognition, as does a failed service start.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.driving.CoreEngineForegroundService;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig;

public class DriveDetectionManager {

    /**
     * Built from the package name; a broadcast must carry exactly this action to match the
     * receiver's filter.
     */
    public static final String DRIVE_DETECTION_TRIGGER_ACTION = EngineUtils.getPackageNameOrDefault() + ".driving.ACTION_DRIVE_DETECTION_TRIGGER";

    /**
     * Sent by the alarm set in scheduleAlarm and also matched by cancelAlarm.
     */
    public static final String FALSE_ACTIVITY_ACTION = EngineUtils.getPackageNameOrDefault () + ".driving.ACTION_FALSE_ACTIVITY_RECOGNITION";

    private final Context context;
    private final DriveDetectionListener listener;
    /**
     * Set in onServiceConnected and cleared on disconnect; while it is null, a trigger is treated
     * as a false recognition.
     */
    CoreEngineForegroundService foregroundService;
    /**
     * Guards start and stop so that the receiver is registered at most once per session.
     */
    private boolean started;
    private BroadcastReceiver driveDetectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = null;
            long timestamp = 0L;
            try {
                CoreLogger.logDebug("DD_H", "driveDetectionBroadcastReceiver:onReceive", "DD BC received");
                // Ends the session first: the receiver is unregistered and the alarm cancelled
                // before any listener call, so later broadcasts in this session are not handled.
                stopDriveDetection();
                String action = intent.getAction();
                // Falls back to the time of receipt when the extra is absent; the last processed
                // location may be null and is only passed on false reports.
                timestamp = intent.getLongExtra("last_received_ts", System.currentTimeMillis());
                location = intent.getParcelableExtra("last_processed_location");
                boolean forceDestroyForegroundService = false;

                // Nothing can be reported without an action or a listener, so only the service is
                // shut down.
                if (action == null || listener == null) {
                    forceDestroyForegroundService = true;
                    CoreLogger.logInfo(true, "DD_H",
                            "driveDetectionBroadcastReceiver::onReceive",
                            (action == null) ? "action is null" : "mDriveDetectionListener is null");
                } else {
                    if (DRIVE_DETECTION_TRIGGER_ACTION.equals(action)) {
                        CoreLogger.logVerbose(true, "DD_H",
                                "driveDetectionBroadcastReceiver::onReceive", "Trip driving detected.");
                        // The trigger's own "location" extra, not last_processed_location, decides
                        // between success and a false report.
                        Location location1 = intent.getParcelableExtra("location");
                        if (location1 != null && foregroundService != null) {
                            // On success the service is left running and bound; the listener
                            // receives it together with the connection.
                            listener.onDriveDetected(location1, timestamp,
                                    foregroundService, serviceConnection);
                        } else {
                            CoreLogger.logInfo(true, "DD_H",
                                    "driveDetectionBroadcastReceiver::onReceive",
                                    (location1 == null) ? "location is null" : "mService is null");
                            listener.onFalseActivityRecognition(timestamp, location);
                            forceDestroyForegroundService = true;
                        }
                    } else {
                        // Any other action stops the service, but only FALSE_ACTIVITY_ACTION
                        // reaches the listener.
                        if (FALSE_ACTIVITY_ACTION.equals(action)) {
                            CoreLogger.logVerbose(true, "DD_H",
                                    "driveDetectionBroadcastReceiver::onReceive", "ACTION_FALSE_ACTIVITY_TRIGGER");
                            listener.onFalseActivityRecognition(timestamp, location);
                        }
                        forceDestroyForegroundService = true;
                    }
                }

                if (forceDestroyForegroundService) {
                    stopForegroundService();
                }
            } catch  (Exception | Error exception) {
                // Errors are caught too, so a failure still yields a false report carrying
                // whatever was read so far, for example timestamp 0 and a null location if reading
                // failed early.
                if (listener != null){
                    listener.onFalseActivityRecognition(timestamp, location);
                }

                stopForegroundService();
                CoreLogger.logInfo(true, "DD_H",
                        "driveDetectionBroadcastReceiver::onReceive",
                        "Exception: " + exception.getLocalizedMessage());
            }
        }
    };
    /**
     * Binding callbacks for the foreground service; detection inside the service starts only here,
     * not when startService returns.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            CoreLogger.logDebug("DD_H", "serviceConnection.onServiceConnected - Starting Drive Detection");

            // Bound to the foreground service; keep its instance and start detection in it.
            CoreEngineForegroundService.LocalBinder localBinder = (CoreEngineForegroundService.LocalBinder) binder;
            // The cast requires the service's binder to be its LocalBinder.
            foregroundService = localBinder.getService();
            foregroundService.startDriveDetection();
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            CoreLogger.logDebug("DD_H", "serviceConnection.onServiceDisconnected");
            // Cleared so that a later trigger is reported as a false recognition.
            foregroundService = null;
        }
    };

    public DriveDetectionManager(Context context, DriveDetectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Pairs with scheduleAlarm through the same request code and intent action; failures are only
     * logged.
     */
    private void cancelAlarm(){
        try {
            if(context!=null) {
                AlarmHelper.cancelAlarm(context, 1008, new Intent(FALSE_ACTIVITY_ACTION));
            }
        } catch (Exception | Error e) {
            CoreLogger.logInfo(true, "DD_H", "stopAlarm - Exception : ", e.getLocalizedMessage());

        }

    }

    public void startDriveDetection() {
        CoreLogger.logVerbose(true, "DD_H", "startDriveDetection", "");
        // A missing exact-alarm permission is published as an error, but detection still starts.
        if (!AlarmHelper.canScheduleExact(context)) {
            // Alarm exact scheduling permission not available
            ErrorPublisher.getInstance().publishError(new CoreEngineError(70005,"Schedule Exact Alarm permission not available to setup exact alarm"));
            CoreLogger.logMessage("DD_H", "startDriveDetection", "EXACT_ALARM_DENIED");
        }
        if (!started) {
            started = true;
            CoreLogger.logVerbose(true, "DD_H", "startDriveDetection", "Start trip detection");
            IntentFilter driveDetectionFilter = new IntentFilter();
            driveDetectionFilter.addAction(DRIVE_DETECTION_TRIGGER_ACTION);
            driveDetectionFilter.addAction(FALSE_ACTIVITY_ACTION);
            // The receiver is registered before the service is started.
            EngineUtils.registerReceiver(context, driveDetectionReceiver, driveDetectionFilter, true);
            Intent serviceIntent = new Intent(context, CoreEngineForegroundService.class);
            serviceIntent.setPackage(context.getPackageName());
            CoreLogger.logVerbose(true, "DD_H",  "startDriveDetection", "calling startForegroundService in SDK " + Build.VERSION.SDK_INT);
            try {
                ForegroundServiceController.startService(context.getApplicationContext(),
                        ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, serviceConnection);
            } catch (Exception exception) {
                // handleStartServiceException calls stopDriveDetection, which clears started, so
                // the check below then skips scheduling the alarm.
                handleStartServiceException(exception, Build.VERSION.SDK_INT);
            }

            RemoteConfigManager.INSTANCE.fetchConfig(context);

            // Schedule the false activity alarm after the foreground timeout.
            if (started) {
                // The timeout alarm turns a session with no trigger into a false-activity
                // broadcast.
                scheduleAlarm();
            }

        } else {
            CoreLogger.logVerbose(true, "DD_H", "startDriveDetection", "Trip Detection has already Started");
        }
    }

    /**
     * Safe to call repeatedly. It unregisters the receiver, stops detection in the service and
     * cancels the alarm, in that order, but it does not unbind or stop the service;
     * stopForegroundService does that.
     */
    public void stopDriveDetection() {
        if (started) {
            started = false;
            CoreLogger.logDebug("DD_H", "stopDriveDetection");
            try {
                // Exceptions, such as those from unregistering a receiver that is not registered,
                // are logged, and teardown continues.
                context.unregisterReceiver(driveDetectionReceiver);
            } catch (Exception exception) {
                CoreLogger.logInfo(true, "DD_H", "stopDriveDetection: Exception: ", exception.getLocalizedMessage());
            }
            if (foregroundService != null){
                CoreLogger.logVerbose(true, "DD_H", "stopDriveDetection","stop DriveDetection in Service");
                try{
                    foregroundService.stopDriveDetection();
                } catch (Exception  exception) {
                    CoreLogger.logInfo(true, "DD_H", "stopDriveDetection",
                            "Exception: " + exception.getLocalizedMessage());
                }
            }

            cancelAlarm();
        } else {
            CoreLogger.logVerbose(true, "DD_H", "stopDriveDetection",
                    "Do nothing; trip detection has not started yet");
        }
    }

    /**
     * Unbinds through serviceConnection and stops the service; it changes neither started nor
     * foregroundService.
     */
    public void stopForegroundService() {
        if (context != null) {
            CoreLogger.logDebug("DD_H", "stopForegroundService");
            ForegroundServiceController.unbindAndStopService(context, ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, serviceConnection);
        } else {
            CoreLogger.logInfo(true, "DD_H", "stopForegroundService", "mContext is null");
        }
    }

    /**
     * For exceptions where a foreground start was not allowed, stores the exception name and
     * message and increments a stored count, so 2 becomes 3. The session is then ended and a false
     * recognition is reported with the current time and no location.
     */
    private void handleStartServiceException(Exception exception, int sdkVersion) {
        EngineUtils.sendUserFriendlyLog("Exception: " + exception.getLocalizedMessage(), context);
        CoreLogger.logInfo(true, "DD_H",  "cleanStartServiceException", "sdkVersion=" + sdkVersion + " : Exception: " + exception.getLocalizedMessage());
        // The bookkeeping is wrapped so that any failure in it still lets stopDriveDetection and
        // the listener call run.
        try {
            if (exception.getClass().getSimpleName().contains("ForegroundServiceStartNotAllowedException")
                    || exception.getLocalizedMessage().contains("startForegroundService() not allowed")) {
                PreferenceHelper.putPreference(context, "EXCEPTION_NAME", exception.getClass().getSimpleName());
                PreferenceHelper.putPreference(context, "EXCEPTION_MESSAGE", exception.getLocalizedMessage());

                int exceptionCount = PreferenceHelper.getPreference(context, "EXCEPTION_COUNT", 0);
                PreferenceHelper.putPreference(context, "EXCEPTION_COUNT", ++exceptionCount);
            }
        } catch (Exception exception1) {
            CoreLogger.logInfo(true, "DD_H", "cleanStartServiceException", "Exception: " + exception1.getLocalizedMessage());
        }

        stopDriveDetection();

        /* The service did not start; report a false activity recognition to the listener */
        if (listener != null) {
            CoreLogger.logInfo(true, "DD_H", "cleanStartServiceException", "calling onFalseActivityRecognition()");
            long timestamp = System.currentTimeMillis();
            listener.onFalseActivityRecognition(timestamp, null);
        }
    }

    public interface DriveDetectionListener {

        void onFalseActivityRecognition(long timestamp, Location location);

        void onDriveDetected(Location location, long timestamp, CoreEngineForegroundService foregroundService, ServiceConnection serviceConnection);
    }
    /**
     * Schedules the false activity recognition alarm
     */
    private void scheduleAlarm() {

        try {
            // Reads the keepAlive config or its default; the timeout in seconds is turned into
            // milliseconds, so 300 becomes 300000.
            KeepAliveEventConfig keepAliveEventConfig = RemoteConfigUtil.getEventConfigOrDefault("keepAlive", KeepAliveEventConfig.class);

            if (context != null) {
                AlarmHelper.scheduleAlarm(context, 1008, keepAliveEventConfig.getForegroundTimeoutSeconds() * 1000L,
                        new Intent(FALSE_ACTIVITY_ACTION));
            }

        } catch (Exception e) {
            CoreLogger.logInfo(true, "DD_H", "startAlarm - Exception : ", e.getLocalizedMessage());

        }
    }

    public boolean isStarted(){
        return started;
    }

}
