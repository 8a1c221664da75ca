/*
 * Runs as an Android foreground service that keeps drive detection and trip recording alive.
 * onCreate posts a detection notification, startDriveDetection creates and starts a detector, and
 * startTripRecording swaps in a recording notification, registers a receiver for the stop-trip
 * broadcast and starts a TripRecordingController. When that broadcast arrives, onStopTripAction
 * stops the trip, unregisters the receiver, rebroadcasts the received objection value and clears
 * the foreground state. Both notifications use the same notification id, so the second replaces
 * the first. The service state is held statically and is written only by onServiceStateChanged.
 */
package com.selrator.coreengine.driving;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.DriveDetectionManager2;
import com.selrator.coreengine.obfuscated.NotificationHelper;
import com.selrator.coreengine.obfuscated.ObservableService;
import com.selrator.coreengine.obfuscated.PreferenceHelper;
import com.selrator.coreengine.obfuscated.ServiceState;
import com.selrator.coreengine.obfuscated.TripEventConverter;

/**
 * Foreground service that runs drive detection and trip recording.
 */
public class CoreEngineForegroundService extends ObservableService {

    /**
     * Returned by onBind; clearForeground sets it to null, so binds made after a trip has been
     * cleaned up receive null.
     */
    private IBinder binder = new LocalBinder();

    /**
     * Static so getState can be read without a service instance; every instance shares and
     * overwrites this one value.
     */
    private static ServiceState state = ServiceState.NOT_STARTED;

    private DriveDetectionManager2 driveDetector;
    private TripRecordingController tripRecorder;
    /**
     * Registered in startTripRecording and unregistered in stopTripRecording or onDestroy; null
     * means no receiver is currently registered.
     */
    BroadcastReceiver tripReceiver;

    /**
     * Hands in-process clients a direct reference to this service instance.
     */
    public class LocalBinder extends Binder {
        public CoreEngineForegroundService getService() {
            return CoreEngineForegroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells Android not to call onRebind when clients bind again later.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Disabled notifications only cause a published warning; the service still goes on to
        // attempt its foreground start.
        if(!EngineUtils.areNotificationsEnabled(this)){
            CoreLogger.logVerbose(true,"CEFGS","onCreate","Notifications are disabled!");
            EngineUtils.sendUserFriendlyLog("Notifications are disabled! \n",this);
            ErrorPublisher.getInstance().publishError(new CoreEngineError(11004, "Warning: Notifications are disabled. As a result, foreground services may be affected. Trip Detection and Recording\u00a0may become inconsistent unless enabled again."));
        }
        // State 1 selects the trip detection notification; the empty title is used only if the
        // default notification has to be built.
        boolean started = startForegroundNotification("", "Detecting a Trip", 1);
        CoreLogger.logVerbose(true, " State: CEFGS", "onCreate", "Foreground Service started; start notification status: "+started+" , State = Drive Detections - 1");
    }

    @Override
    public void onDestroy() {
        CoreLogger.logVerbose(true, " State: CEFGS", "onDestroy", "Foreground Service stopped");
        // The null check avoids a second unregister when stopTripRecording already removed the
        // receiver.
        if (tripReceiver != null) {
            try {
                unregisterReceiver(tripReceiver);
            } catch (Exception e) {
                CoreLogger.logInfo(true, " State: CEFGS", "onDestroy", "Exception : " + e.getLocalizedMessage());
            }
            tripReceiver = null;
        }
        clearForeground();
        super.onDestroy();

    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CoreLogger.logVerbose(true, "CEFGS", "onStartCommand", "StartId: "+ startId);
        // Without a CoreEngineManager context the service stops itself; START_NOT_STICKY means
        // Android will not recreate it after it is killed.
        if(CoreEngineManager.getContext() == null) {
            CoreLogger.logVerbose(true,  " State: CEFGS", "onStartCommand", "Context null - Stopping startId : "+ startId);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            // Every trim level is handled the same way, by requesting a garbage collection.
            System.gc();
            CoreLogger.logVerbose(true, "CEFGS", "onTrimMemory", "System.gc() invoked: "+ level );
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEFGS", "onTrimMemory", "Exception: " + e.getLocalizedMessage());
        }
    }

    public void startDriveDetection() {
        if (CoreEngineManager.getContext() != null) {
            CoreLogger.logVerbose(true,  "CEFGS", "startDriveDetection", "start");
            // Each call replaces the held detector with a new instance.
            driveDetector = new DriveDetectionManager2(this);
            driveDetector.startDriveDetection();
            CoreEngineManager.getInstance().getEngineMode();
        }
    }

    public void stopDriveDetection() {
        if (driveDetector != null) {
            CoreLogger.logVerbose(true, "CEFGS", "stopDriveDetection", "calling stopDriveDetection");
            driveDetector.stopDriveDetection();
        }
        // Cleared even when it is already null, so clearForeground's check sees detection as off.
        driveDetector = null;
        CoreLogger.logVerbose(true,  " State: CEFGS", "stopDriveDetection", "done");

    }

    public void stopForegroundNotification() {
        CoreLogger.logVerbose(true, "CEFGS", "stopForegroundNotification", "Foreground Notification is stopped with Timestamp - "+System.currentTimeMillis());
        // The removal time is saved under "notificationTs" before the notification is taken down.
        PreferenceHelper.putPreference(this.getApplicationContext(),"notificationTs",System.currentTimeMillis());
        try {
            CoreLogger.logInfo(true, "CEFGS", "stopForegroundNotification", "calling stopForeground");
            // Passing true also removes the notification itself.
            stopForeground(true);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEFGS", "stopForegroundNotification", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * A failed notification is only logged and does not stop the trip; the method returns true
     * once the recorder has started.
     */
    public boolean startTripRecording(final Location driveStart, final long time) {
        String title = getNotificationTitle();
        String text = "Tap here for more information.";

        title = title.concat(" is running");

        boolean notificationStarted = startForegroundNotification(title, text, 2);
        CoreLogger.logVerbose(true, " State: CEFGS", "startTripRecording", "Foreground Service notification state : "+ notificationStarted +" , State = Trip Recording - 2");
        if (!notificationStarted) {
            CoreLogger.logDebug("CEFGS","startTripRecording.", "Fail to start notification for trip recording");
        }

        // Reacts only to STOP_TRIP_ACTION; intents with any other action, or with no action, are
        // ignored.
        tripReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {

                if(intent != null) {
                    if (intent.getAction() != null && intent.getAction().equals(TripEventConverter.STOP_TRIP_ACTION)) {
                        onStopTripAction(intent);
                    }

                }
            }
        };

        tripRecorder = new TripRecordingController(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TripEventConverter.STOP_TRIP_ACTION);
        // Registered after tripRecorder is assigned, so a stop broadcast that arrives now always
        // finds a recorder to stop.
        EngineUtils.registerReceiver(this, tripReceiver, intentFilter, true);

        if (tripRecorder != null) {
            tripRecorder.startTrip(driveStart, time, null);
            return true;
        }
        return false;
    }

    public static ServiceState getState() {
        return state;
    }

    private String getNotificationTitle() {
        // Falls back to a fixed title when the application name is null or empty.
        String notificationTitle = EngineUtils.getApplicationName(this);
        if (TextUtils.isEmpty(notificationTitle)) {
            notificationTitle = "Driving Engine Service";
        }
        return notificationTitle;
    }

    // state 2 asks the host app for the trip recording notification, any other value for trip detection
    private boolean startForegroundNotification(final String title, final String message, final int state) {
        boolean started = false;
        Notification foregroundNotification = null;

        // A notification from the host app's listener is tried first. If there is no context or no
        // listener, or the listener returns null, the default notification is built instead; for
        // example, a null recording notification leads to startDefaultForeground with the title
        // "<app name> is running".
        if (CoreEngineManager.getContext() != null) {
            CoreEngineManager coreInstance = CoreEngineManager.getInstance();
            CoreEngineManager.ICoreEngineEventListener coreEngineEventListener = coreInstance.getCoreEngineEventListener();
            if (coreEngineEventListener != null) {
                if( state == 2)
                    foregroundNotification = coreEngineEventListener.onTripRecordingNotificationReceived();
                else
                    foregroundNotification = coreEngineEventListener.onTripDetectionNotificationReceived();

                if(foregroundNotification != null) {
                    EngineUtils.checkNotificationChannelImportance(foregroundNotification, this);
                }

            }
        }


        if(foregroundNotification == null) {
            started = startDefaultForeground(title, message);
        } else {
            try {
                CoreLogger.logDebug("CEFGS","startForegroundNotification", "calling startForeground");
                // Both paths use this same id, so the recording notification replaces the
                // detection one rather than adding a second, and both declare the location service
                // type.
                startForeground(20180608, foregroundNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                started = true;
            } catch (Exception e) {
                CoreLogger.logMessage("CEFGS","startForegroundNotification","Exception: " + e.getLocalizedMessage());
            }
        }
        return started;
    }

    private boolean startDefaultForeground(String title, String message) {
        boolean started = false;
        try {
            // From Android 12 (API 31) on, a PendingIntent must state its mutability, so
            // FLAG_MUTABLE is added there.
            int stopIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                stopIntentFlags = stopIntentFlags | PendingIntent.FLAG_MUTABLE;
            }
            // Tapping the notification opens the app's launch activity.
            PendingIntent stopPendingIntent = PendingIntent.getActivity(this, 1001, getPackageManager().getLaunchIntentForPackage(getPackageName()), stopIntentFlags);

            int smallIcon = getApplicationInfo().icon;
            NotificationHelper notificationHelper = new NotificationHelper(this, "COREENGINEFOREGROUNDSERVICE_ID", "COREENGINEFOREGROUNDSERVICE_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            Notification foregroundNotification = notificationHelper.buildNotification(title, message, stopPendingIntent, smallIcon).build();

            CoreLogger.logVerbose(true, "CEFGS", "startDefaultForeground", "calling startForeground");
            startForeground(20180608, foregroundNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);

            started = true;
            CoreLogger.logDebug("CEFGS","startDefaultForeground", "Use PendingIntent done");
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEFGS", "startDefaultForeground", "Exception: " + e.getLocalizedMessage());
        }
        return started;
    }

    private boolean stopTripRecording() {
        CoreLogger.logDebug( " State: CEFGS", "stopTripRecording");
        try {
            // Unregistering can throw if the receiver is no longer registered; in that case
            // tripReceiver stays set, and onDestroy will try again and catch the second failure.
            unregisterReceiver(tripReceiver);
            tripReceiver = null;
        } catch (Exception e) {
            CoreLogger.logInfo(true, " State: CEFGS", "stopTripRecording", "Exception : " + e.getLocalizedMessage());
        }

        // The objection value is broadcast first, and only then is the foreground notification
        // removed and the recorder reset.
        broadcastToDrivingEngine();
        clearForeground();

        return true;
    }

    /**
     * Removes the notification, resets the recorder and drops the binder. If a detector is still
     * held, this is only logged. Errors as well as exceptions are caught, so a cleanup failure
     * never propagates out of onDestroy or stopTripRecording.
     */
    private void clearForeground() {
        try {
            CoreLogger.logDebug("CEFGS", "clearFGS");
            if (driveDetector != null) {
                CoreLogger.logVerbose(true, "CEFGS","clearFGS", "Error: DriveDetection in on");
            }

            stopForegroundNotification();

            if (tripRecorder != null) {
                tripRecorder.reset();
            }

            binder = null;
            CoreLogger.logVerbose(true, " State: CEFGS", "clearFGS", "Cleaned up after current Trip");
        } catch (Exception e){
            CoreLogger.logInfo(true, "CEFGS", "clearFGS", "Exception: " + e.getLocalizedMessage());
        }catch (Error e){
            CoreLogger.logInfo(true, "CEFGS", "clearFGS", "Error: " + e.getLocalizedMessage());
        }
    }
    /**
     * Holds the OBJECTION extra from the latest stop intent (0 if it was absent) until
     * broadcastToDrivingEngine forwards it.
     */
    private int objection;
    private void onStopTripAction(Intent intent) {
        // A stop intent without extras is ignored entirely, and the trip keeps recording.
        if (intent.getExtras() != null) {
            CoreLogger.logVerbose(true,"CEFGS","callbackServiceBroadcastReceiver.onReceive", "2. Stopping trip");
            int terminationId = intent.getExtras().getInt("terminationId");
            // Bundle.getInt returns 0 for any missing key, so absent termination values arrive as
            // 0.
            int terminationType  = intent.getExtras().getInt("terminationType");
            objection = intent.getExtras().getInt("OBJECTION");
            if (tripRecorder != null) {
                tripRecorder.stopTrip(terminationType);
            }
            stopTripRecording();

        }
    }

    private void broadcastToDrivingEngine() {

        CoreLogger.logMessage("CEFGS", "broadcastToDrivingEngine", "action: ACTION_ADD_OBJECTION: mObjection=" + objection);
        Context context = getApplicationContext();
        // Sends ADD_OBJECTION_ACTION with the stored objection through the application context.
        Intent intent = new Intent(TripEventConverter.ADD_OBJECTION_ACTION);
        intent.putExtra("OBJECTION", objection);
        context.sendBroadcast(intent);
    }

    @Override
    public void onServiceStateChanged(@NonNull ServiceState serviceState) {
        state = serviceState;
    }
}
