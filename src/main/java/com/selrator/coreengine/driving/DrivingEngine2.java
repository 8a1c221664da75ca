/*
 * Runs the driving engine's lifecycle, from starting detection through recording a trip to
 * stopping it and shutting down. startEngine2 sets up a network monitor, a sensor provider, the
 * trip initiator, geofencing, an idle-mode receiver and device-state monitors, then sets
 * objections from the current device state. When the initiator reports a drive through
 * tripInitiatorListener, it hands over a bound foreground service, and startTripRecording begins
 * the trip and starts the trip-time monitors. Objections are bits in objectionFlags that the start
 * checks, the monitors and the stop receiver all share, and any nonzero mask blocks recording.
 * setStatusWithCode tears a trip down, and destroyEngine undoes what startEngine2 set up.
 */
package com.selrator.coreengine.driving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.PowerManager;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.monitors.ProcessRecreateMonitor;
import com.selrator.coreengine.internalbeans.TimeZoneInfo;
import com.selrator.coreengine.obfuscated.RemoteConfigUtil;
import com.selrator.coreengine.obfuscated.TripAutoStopWithMotionMonitor;
import com.selrator.coreengine.obfuscated.StoragePaths;
import com.selrator.coreengine.obfuscated.ProductionLogFileManager;
import com.selrator.coreengine.obfuscated.ExecutorProvider;
import com.selrator.coreengine.obfuscated.BatteryLevelMonitor;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.SensorDataReceiver;
import com.selrator.coreengine.obfuscated.TripInitiator;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.AmdEventType;
import com.selrator.coreengine.obfuscated.DateTimeChangeMonitor;
import com.selrator.coreengine.obfuscated.LocationSample;
import com.selrator.coreengine.obfuscated.PermissionChecks;
import com.selrator.coreengine.obfuscated.CommonEventModuleManager;
import com.selrator.coreengine.obfuscated.WantedSettings;
import com.selrator.coreengine.obfuscated.LogUploader;
import com.selrator.coreengine.obfuscated.ProcessingContext;
import com.selrator.coreengine.obfuscated.SensorProviderManager;
import com.selrator.coreengine.obfuscated.ServiceType;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.AdIdManager;
import com.selrator.coreengine.obfuscated.ForegroundServiceController;
import com.selrator.coreengine.obfuscated.SimulationManager;
import com.selrator.coreengine.obfuscated.PreferenceHelper;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.NetworkMonitor;
import com.selrator.coreengine.obfuscated.ConnectivityChangeHandler;
import com.selrator.coreengine.obfuscated.GpsDelayMonitor;
import com.selrator.coreengine.obfuscated.TripEventConverter;
import com.selrator.coreengine.obfuscated.EngineStatusUtil;
import com.selrator.coreengine.obfuscated.GpsGapMonitor;
import com.selrator.coreengine.obfuscated.Monitor;
import com.selrator.coreengine.obfuscated.AeroplaneModeMonitor;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.ProdLogFileCreator;
import com.selrator.coreengine.obfuscated.GpsModeMonitor;
import com.selrator.coreengine.obfuscated.TripAutoStopMonitor;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtils;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/**
 * Provides CoreEngine integration services to the client
 *
 *@see ICoreEngineDataExchange
 *@see CoreEngineManager
 */

public class DrivingEngine2 implements ProcessingContext {

    /**
     * Holds the application context taken in the constructor, so registered receivers and bound
     * services are not tied to any one component's lifetime.
     */
    private final Context context;

    private DrivingEngineBridge deModuleManager;
    /**
     * Built once in the constructor and used only by startTrip.
     */
    private final AdIdManager tripSender;

    /**
     * Created lazily by startTripInitiator2 and startSimulation. It is set to null when a drive is
     * detected and when stopTripInitiator(true) runs, so the next IDLE start builds a fresh one.
     */
    private TripInitiator tripInitiator;
    private ISensorProvider sensorProvider;
    private CoreEngineManager.ICoreEngineEventListener eventListener;
    /**
     * Stays null until startEngine2 creates it. A monitor is added only after its start() returns
     * without throwing, so the list holds only monitors that are running.
     */
    private List<Monitor> monitorServices;
    /**
     * Objection bit mask. The bits used here are 1 for GPS disabled, 2 for battery unsafe, 4 for
     * aeroplane mode, 32 for engine disabled and 64 for the location battery-saver mode. Any
     * nonzero value makes canStartTrip false, and destroyEngine resets it to 0.
     */
    private int objectionFlags;
    /**
     * Set by startEngine2 and cleared by destroyEngine. When no trip is recording, it separates
     * IDLE from SHUTDOWN in getMode.
     */
    private boolean started;
    private NetworkMonitor locationTracker;
    private BroadcastReceiver idleModeReceiver;

    private ConnectivityChangeHandler engineConfig = new ConnectivityChangeHandler();
    /**
     * Seeded from the fix that triggered the trip and cleared at the start of every stop request.
     * getCurrentTrip returns it.
     */
    private LocationSample lastProcessedLocation = null;
    /**
     * Registered anew for each recording to receive ADD_OBJECTION_ACTION. It is unregistered after
     * the first such broadcast, before a re-registration, or in destroyEngine.
     */
    private BroadcastReceiver stopReceiver = null;
    /**
     * A non-null service whose tripReceiver is also non-null is what makes getMode report
     * RECORDING.
     */
    private CoreEngineForegroundService foregroundService = null;
    private ServiceConnection serviceConnection = null;

    /**
     * Seeded at trip start with the geofence event time and the current offset, extended by
     * setTimeZoneInfo, and emptied whenever startTripInitiator2 runs.
     */
    private final List<TimeZoneInfo> timeZoneInfos = new ArrayList<>();
    private boolean stopInProgress = false;

    /**
     * Receives the bound foreground service once a drive is detected. The locale check comes first
     * and shuts the whole engine down. Low storage only stops the service, and the recording path
     * still goes through canStartTrip inside startTripRecording.
     */
    private final TripInitiator.DriveDetectedListener tripInitiatorListener = new TripInitiator.DriveDetectedListener() {
        @Override
        public void onDriveDetected(Location location, long geofenceEventTimeMillis, CoreEngineForegroundService service, ServiceConnection serviceConnectionParam) {
            CoreLogger.logInfo(true, "DE", "TripInitiator::onComplete()",
                    "Trip initiation completed, starting service.!!");

            // The service and connection are stored before any branch, so stopForegroundService in
            // the failure branches unbinds with this connection.
            foregroundService = service;
            serviceConnection = serviceConnectionParam;
            // Dropping the initiator here means a later startTripInitiator2 call creates a new one
            // rather than reusing the finished instance.
            tripInitiator = null;
            if(!EngineStatusUtil.Companion.isCurrentLocaleAllowed()) {
                String message = "Current locale : "+DataStore.getDeviceLocale(context)+" is not supported, cannot start trip";
                CoreLogger.logError(true, "DE", "TripInitiator::onComplete()", message);
                EngineUtils.sendUserFriendlyLog(message, context);
                stopForegroundService();
                CoreEngineManager.getInstance().shutdownEngine();
            }
            else if(!EngineUtils.hasInadequateExternalStorage()) {
                CoreLogger.logInfo(true, "DE", "TripInitiator::onComplete",
                        "Starting Trip Recording. \n");
                startTripRecording(location,geofenceEventTimeMillis);
            }
            else
            {
                CoreLogger.logInfo(true, "DE", "TripInitiator::onComplete",
                        "Cannot start Trip Recording as Device Storage is low. \n");
                EngineUtils.sendUserFriendlyLog("Cannot start trip, as device storage is low. \n",context);
                PermissionChecks.shutdownOnLowStorage();
                stopForegroundService();
            }
        }
    };


    /**
     * Registered in the constructor and again in startEngine2, and removed in destroyEngine. Each
     * error is forwarded to the event listener if one exists, and is then always passed to
     * handleEngineError.
     */
    private final ErrorPublisher.ErrorListener errorListener = new ErrorPublisher.ErrorListener() {
        @Override
        public void onError(CoreEngineError error) {
            // findEventListener also broadcasts a missing-listener intent when none is set, so
            // with no listener this branch is skipped after that broadcast.
            if(null != findEventListener())
            {
                if(null != error)
                    eventListener.onError(error);
                else
                    CoreLogger.logInfo(true, "DE", "onErrorOccurred", "error == null for onError()");
            }
            else
                CoreLogger.logInfo(true, "DE", "onErrorOccurred", "mEventListener == null for onError(): "+error);

            handleEngineError(error);
        }
    };

    /**
     * Only the application context is kept. Failures while registering the error listener or
     * setting StoragePaths.baseDir are logged rather than thrown, so construction always
     * completes.
     */
    public DrivingEngine2(Context context) {
        CoreLogger.logDebug("DE", "DrivingEngine", "DrivingEngine constructor is called!");
        this.context = context.getApplicationContext();
        tripSender = new AdIdManager(this.context);

        try {
            ErrorPublisher.getInstance().addListener(errorListener);
            StoragePaths.baseDir = DataStore.getApplicationPath2(this.context);
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "DrivingEngine()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * RECORDING takes priority over IDLE. For example, with started true and a service whose
     * tripReceiver is null, the result is IDLE, and with started false and no service it is
     * SHUTDOWN.
     */
    @Override
    public final CoreEngineMode getMode() {
       if(null != foregroundService && null != foregroundService.tripReceiver) {
           CoreLogger.logDebug("DE", "getEngineMode", "Engine mode Recording");
            return CoreEngineMode.RECORDING;
       } else if(started){
           CoreLogger.logDebug("DE", "getEngineMode", "Engine mode Idle");
           return CoreEngineMode.IDLE;
        }
        CoreLogger.logDebug("DE", "getEngineMode", "Engine mode Shutdown");
        return CoreEngineMode.SHUTDOWN;
    }

    /**
     * True only when every bit of the mask is set. With flags 3, hasStatus(2) is true but
     * hasStatus(6) is false, and hasStatus(0) is always true.
     */
    @Override
    public boolean hasStatus(int objection) {
        return (objectionFlags & objection) == objection;
    }

    /**
     * Adds the objection bits and then re-runs handleObjectionChange.
     */
    @Override
    public void setStatus(int objection) {
        setObjection(objection, true);
    }

    /**
     * Clears objection bits. XOR is applied only after hasStatus confirms all the bits are set, so
     * it can only turn bits off: flags 6 with objection 2 become 4. A mask that is only partly
     * set, such as 3 against flags 1, changes nothing and triggers no handling.
     */
    @Override
    public void setMode(int objection) {
        if (hasStatus(objection)) {
            CoreLogger.logDebug("DE", "removeObjection", "Objection - " + objection);
            objectionFlags = objectionFlags ^ objection;
            handleObjectionChange();
        }
    }

    @Override
    public void setTimeZoneInfo(TimeZoneInfo timeZoneInfo) {
        // Appends without deduplication. startTripRecording and startTripInitiator2 reset the
        // list.
        timeZoneInfos.add(timeZoneInfo);
    }

    @Override
    public LocationSample getCurrentTrip() {
        return lastProcessedLocation;
    }

    /**
     * Stop-trip entry point. Trip-time monitors and the last location are cleared first.
     * Termination types 0 and 14 may then be vetoed, and the remaining steps depend on whether the
     * engine is recording.
     */
    @Override
    public void setStatusWithCode(int type, int objection) {
        // This guard makes repeated stop requests no-ops. startTripRecording clears the flag, and
        // so does the early return below when a stop is skipped. While it stays set, every later
        // call returns here.
        if (stopInProgress) {
            CoreLogger.logInfo(true, "DE", "stopTrip", "It has been called, do nothing");
            return;
        }
        stopInProgress = true;
        try {
            // Runs before the veto check, so the trip-time monitors are stopped even when the stop
            // request is then skipped.
            removeAllMonitors();
            lastProcessedLocation = null;
            // Only termination types 0 and 14 can be vetoed. If any AmdEventType is in progress in
            // the trip recorder, the stop is abandoned. Any other type skips this check.
            if (type == 0 || type == 14) {
                if (null != deModuleManager) {
                    CommonEventModuleManager commonEventModuleManager = deModuleManager.getTripRecorder();
                    if (null != commonEventModuleManager) {
                        // The loop variable shadows the context field, which is why this.context
                        // is used inside the loop.
                        for (AmdEventType context : AmdEventType.values()) {
                            if (commonEventModuleManager.isInProgress(context)) {
                                EngineUtils.sendUserFriendlyLog("Skipping stop trip, " + context.name() + " is in progress, terminationType = " + type, this.context);
                                CoreLogger.logInfo(true, "DE", "stopTrip", context.name() + "is in progress, stop trip with termination type = " + type + " is ignored");
                                // For type 14 the motion-based auto-stop monitor is restarted,
                                // because removeAllMonitors above has just stopped it and the trip
                                // carries on.
                                if (type == 14) {
                                    CoreLogger.logInfo(true, "DE", "stopTrip", context.name() + "is in progress, restarting TripAutoStopWithMotionMonitor");
                                    startMonitorService2(new TripAutoStopWithMotionMonitor(this.context, this));
                                }
                                // Clearing the flag before returning lets a later stop request
                                // through once the event has finished.
                                stopInProgress = false;
                                return;
                            }
                        }
                    } else {
                        CoreLogger.logInfo(true, "DE", "stopTrip", "commonEventModuleManager is null");
                    }
                } else {
                    CoreLogger.logInfo(true, "DE", "stopTrip", "mDeModuleManager is null");
                }
            }
            // While recording, the objection is not applied here. It travels in the
            // STOP_TRIP_ACTION broadcast along with the termination type. The service is unbound
            // first, and clearing foregroundService makes getMode stop reporting RECORDING.
            if (getMode() == CoreEngineMode.RECORDING) {
                CoreLogger.logInfo(true, " State: DE", "stopTrip", "Type, Objection: " + type + ", " + objection);
                DataStore.setResearchTripStopReason(context, String.valueOf(type));
                if (context != null) {
                    if (serviceConnection != null) {
                        CoreLogger.logDebug("DE", "stopTrip", "calling unbindService");
                        context.unbindService(serviceConnection);
                        foregroundService = null;
                        serviceConnection = null;
                    }
                    CoreLogger.logDebug("DE", "stopTrip", "Broadcast ACTION_STOP_TRIP");
                    context.sendBroadcast(new Intent(TripEventConverter.STOP_TRIP_ACTION).putExtra("terminationType", type).putExtra("OBJECTION", objection));

                }
            } else {
                CoreLogger.logInfo(true, " State: DE", "stopTrip", "Not in ENGINE_MODE_DRIVING; Type, Objection: " + type + ", " + objection);
                // When not recording, the initiator is fully dropped and the service stopped.
                // setStatus then ORs in the objection and runs handleObjectionChange, which
                // rebuilds the initiator if the mode is IDLE. With objection 0, as stopRecording
                // passes, the flags stay the same but detection still restarts.
                stopTripInitiator(true);
                stopForegroundService();
                SimulationManager.getInstance().setSimulationStarted(false);
                setStatus(objection);
            }
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "stopTrip", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops only the six trip-time monitors. The two int parameters are used only in the log
     * message.
     */
    public void stopMonitors2(int type, int trip, ICoreEngineDataExchange dataExchange) {
        try {
            CoreLogger.logInfo(true, "DE", "stopMonitors", "stopTrip called");
            removeAllMonitors();
            CoreLogger.logInfo(true, "DE", "stopMonitors", "Trip in progress,trip Recording stopped with termination ID:" + trip + ",Termination Type: " + type);
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "stopMonitors(int terminationId, int terminationType, int objection)", "Exception: " + e.getLocalizedMessage());
        }
    }


    /**
     *  Dynamically set the provider that supplies the location data to the engine, and the lifecycle of location data consumed
     *  from this provider is external to the engine.
     *
     *@param sensorProvider sensor provider passed in by client
     */

    public void startEngineWithSensorProvider(ISensorProvider sensorProvider) {

        CoreLogger.logDebugMessage("DE", "startEngine with SensorProvider");

        // The provider is registered even when the engine is not started. The engine starts only
        // if a persisted flag shows the user started it before.
        setSensorProvider(sensorProvider);
        if (DataStore.hasEngineStartedByUser2(context)) {
            startEngine2();
        }
    }

    /**
     *  Start the engine with the default provider
     */

    public synchronized void startEngine2() {
        // Synchronized, so concurrent starts run in turn. A second call on a started engine only
        // restarts geofencing when an initiator exists, its init mode is not 2, no geofence is in
        // progress and no trip is recording. Otherwise it just logs the initiator state.
        try {
            if (started) {
                if (tripInitiator != null
                        && 2 != tripInitiator.getTripInitMode() && !tripInitiator.isGeofenceInProgress()) {
                    CoreLogger.logInfo(true, " State: DE", "startEngine", "Engine has already started, but geofence has not yet started, calling startGeofenceMonitor");
                    //Means Geofence should start but has not
                    if (CoreEngineMode.RECORDING != getMode()) {
                        startGeofenceMonitor(null);
                    }
                } else {
                    String statusMessage = tripInitiator != null ? " getTripInitMode ="
                            + tripInitiator.getTripInitMode() +" hasGeofenceHelperStarted = "
                            + tripInitiator.isGeofenceInProgress()
                            : " mTripInitiator is null ";
                    CoreLogger.logInfo(true, " State: DE", "startEngine", statusMessage);
                }
                return;
            }
            // The network monitor reports to engineConfig on the Default coroutine dispatcher, and
            // destroyEngine removes that listener and stops it.
            locationTracker = new NetworkMonitor(context, Dispatchers.getDefault());
            locationTracker.addListener(engineConfig);
            locationTracker.startMonitoring();

            // A fresh list replaces any earlier one, so monitors from a previous start are no
            // longer tracked here.
            monitorServices = new ArrayList<>();

            // When the EXTERNAL_SENSOR_PROVIDER_SET preference is true, the provider given through
            // startEngineWithSensorProvider is kept. Otherwise the default SensorProviderManager
            // is installed.
            if (PreferenceHelper.getPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false)) {
                CoreLogger.logInfo(true, " State: DE", "startEngine", "External sensorProvider already set");
            } else {
                CoreLogger.logInfo(true, " State: DE", "startEngine", "Setting CoreEngine default sensorProvider");
                setSensorProvider(SensorProviderManager.getInstance(context));
            }
            // Must come before startTripInitiator2, which only runs in IDLE mode, and getMode
            // returns IDLE only once started is true.
            started = true;
            DataStore.setEngineStartedByUser2(context, true);
            ErrorPublisher.getInstance().addListener(errorListener);
            startTripInitiator2();

            // When the engine was started by a geofence exit, the geofence is skipped here and
            // drive detection is started directly further down.
            if(!GeofenceUtils.Companion.isEngineStartedOnGeofenceExit(context)) {
                startGeofenceMonitor(null);
            }
            registerIdleModeReceiver();
            startMonitorService2(new BatteryLevelMonitor(context, this));
            startMonitorService2(new AeroplaneModeMonitor(context, this));
            startMonitorService2(new GpsModeMonitor(context, this));
            // Schedules the alarm used by ProcessRecreateMonitor. The monitor itself starts only
            // with a trip.
            ProcessRecreateMonitor.scheduleRecreateAlarm(context);
            // Sets objections from the live device state and then runs handleObjectionChange once.
            // That call repeats the initiator and geofence start and publishes errors for any
            // objection found.
            checkObjectionAndStart();
            if(GeofenceUtils.Companion.isEngineStartedOnGeofenceExit(context)) {
                // The geofence-exit flag is cleared so that the next start follows the normal
                // geofence path.
                GeofenceUtils.Companion.setEngineStartedOnGeofenceExit(false, context);
                if(null != tripInitiator) {
                    CoreLogger.logInfo(true, "DE", "startEngine", "starting drive detection, as engine started by geofence exit transition");
                    tripInitiator.startDriveDetection();
                }
                else {
                    CoreLogger.logError(true, "DE", "startEngine", "Cannot start drive detection on geofence exit as mTripInitiator is null");
                }
            }
            CoreLogger.logInfo(true, " State: DE", "startEngine()", "Done");
            EngineUtils.sendUserFriendlyLog("Engine Started Successfully\n\n", context);

            // Called after everything is running, so an interrupted trip is checked for against a
            // fully started engine.
            new TripRecordingController(context).checkForInterruptedTrip(true);

            CoreLogger.logInfo(true, " State: DE", "startEngine", "Driving Engine started!");

        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "startEngine()", "Exception: " + e.getLocalizedMessage());
        }

    }

    /**
     *  Start the engine in Simulation Mode
     */

    public void startSimulation() {
        // Any running initiator is dropped first. The new one receives the current objection flags
        // before it starts in simulation with the same drive-detected listener.
        CoreLogger.logDebug("DE", "startSimulation", "startSimulation is called");
        stopTripInitiator(true);
        tripInitiator = new TripInitiator(context);
        tripInitiator.addObjection(objectionFlags);
        tripInitiator.startTripInitiatorInSimulation(tripInitiatorListener);
    }

    /**
     *  Stop the current recording trip
     */

    public final void stopRecording() {
        // Ignored unless the engine is started. It issues a stop with termination type 12 and
        // objection 0.
        if(started) {
            CoreLogger.logInfo(true, " State: DE", "stopRecording", "stopRecording has been called");
            setStatusWithCode(12, 0);
        }
    }

    /**
     *  Destroy the CoreEngine and clean up all the resources
     */

    public final void destroyEngine() {
        // started and the flags are cleared first, so getMode inside stopAllProcesses reports
        // SHUTDOWN unless a trip is recording. The initiator is then deregistered and the
        // non-recording stop path runs.
        try {
            CoreLogger.logInfo(true, " State: DE", "onDestroy","");
            started = false;
            objectionFlags = 0;
            stopAllProcesses();
            if (null != idleModeReceiver) {
                // The receiver field is not cleared after unregistering.
                context.unregisterReceiver(idleModeReceiver);
            }
            ErrorPublisher.getInstance().removeListener(errorListener);
            locationTracker.removeListener(engineConfig);
            locationTracker.stopMonitoring();
            locationTracker = null;
            sensorProvider = null;
            if(null != stopReceiver) {
                context.unregisterReceiver(stopReceiver);
                stopReceiver = null;
            }
        }catch (Exception e) {
            CoreLogger.logError(true, "DE", "onDestroy()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     *  Uploads the log file in the background and reports the result to the event listener.
     *
     *@return true if the upload task was scheduled
     */

    public boolean requestLogs() {
        // Returns true as soon as the task is queued. The upload outcome arrives later through
        // eventListener.onLogUploadResult, and false is returned only if queuing throws.
        CoreLogger.logInfo(true, "DE", "requestLogs", "");

        Executor executor = ExecutorProvider.getExecutor("LogUploadExecutor");
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String filePath = ProductionLogFileManager.getLogFilePath();
                    // In staging, the core engine log file replaces the default path when it is
                    // non-empty. Otherwise a production log file is created, and a null result is
                    // reported as a failed upload without attempting one.
                    if (CoreEngineManager.isStagingEnv()) {
                        String commonEventLoggerFilePath = StoragePaths.getCoreEngineLogFile();
                        if (!TextUtils.isEmpty(commonEventLoggerFilePath)) {
                            filePath = commonEventLoggerFilePath;
                        }
                    } else {
                        filePath = new ProdLogFileCreator().createProdLogFile(context);
                        if (filePath == null) {
                            eventListener.onLogUploadResult(false, 0, "Log Upload failed- No file present");
                            return;
                        }
                    }
                    CoreLogger.logInfo(true, "DE", "requestLogs", "Try to upload log file " + filePath);
                    new LogUploader().uploadLogFile(context, filePath, 3, eventListener);
                }
            });
            return true;
        }catch (Exception e) {
            CoreLogger.logError(true, "DE", "requestLogs", "Exception: " + e.getLocalizedMessage());
            eventListener.onLogUploadResult(false, 0, "Log Upload failed- Exception - "+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     *  Return the data exchange listener registered with the engine.
     *@return listener of data exchange reference
     */

    public ICoreEngineDataExchange getDataExchange() {
        return CoreEngineManager.getInstance().getCoreEngineDataExchangeReceiver();
    }


    /**
     * Returns a read-only view, so it reflects later additions and clears of the underlying list.
     */
    public List<TimeZoneInfo> getTimeZoneInfos() {
        return Collections.unmodifiableList(timeZoneInfos);
    }

    /**
     * ORing makes repeats harmless: adding 2 to flags 3 leaves 3. checkObjectionAndStart passes
     * false so it can set several bits and handle them once.
     */
    private void setObjection(int objection , boolean handleObjectionChange) {
        objectionFlags = objectionFlags | objection;
        if (handleObjectionChange) {
            handleObjectionChange();
        }
    }

    /**
     * Runs even when the flags are 0, restarting the initiator and geofence if the mode is IDLE.
     * Errors are published only when at least one objection is set.
     */
    private void handleObjectionChange() {
        CoreLogger.logInfo(true, " State: DE", "onObjectionChanged", String.valueOf(objectionFlags));

        try {
            startTripInitiator2();

            startGeofenceMonitor(null);

            if(0!=(objectionFlags))
            {
                CoreLogger.logInfo(true, "DE", "onObjectionChanged", "Objection Flags : "+objectionFlags);
                pushObjectionErrors();
                }
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "onObjectionChanged()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each objection bit is checked on its own, so several errors can be published in one call.
     * Bits 4 and 32 are only logged.
     */
    private void pushObjectionErrors() {

        AutomotiveTripStopConfig automotiveTripStopConfig =
                RemoteConfigUtil.getEventConfigOrDefault("automotiveTripStop",
                        AutomotiveTripStopConfig.class);

        // battery unsafe objection
        if ((hasStatus(2))) {
            CoreEngineError error = new CoreEngineError(10001,
                    "If battery level of the phone is low, trip recording will not be executed.");
            // The threshold reported depends on whether the device is charging: the remote config
            // supplies separate minimums for charging and unplugged.
            float minBatteryLevelRequired = 0;
            if(BatteryUtils.isCharging(context))
                minBatteryLevelRequired = automotiveTripStopConfig.getMinBatteryLevelWhileCharging();
            else
                minBatteryLevelRequired = automotiveTripStopConfig.getMinBatteryLevelWhileUnPlugged();
            error.addAdditionalInfo("BatteryLevelRequired", minBatteryLevelRequired);
            error.addAdditionalInfo("CurrentBatteryLevel", BatteryUtils.getBatteryLevel(context));
            String logMessage;
            if (error.getErrorCode() == 0 || error.getAdditionalInfo().isEmpty()) {
                logMessage = "One of Error Code or Additional Info is empty";
            } else {
                StringBuilder additionalInfo = new StringBuilder();
                for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                    additionalInfo.append(entry.getKey());
                    additionalInfo.append(" : ");
                    additionalInfo.append(entry.getValue());
                    additionalInfo.append(" ");
                }
                logMessage = "Error Code is :" + error.getErrorCode() + "Additional Info :" + additionalInfo;
            }
            CoreLogger.logInfo(true, "DE", "pushObjectionErrors", logMessage);
            ErrorPublisher.getInstance().publishError(error);
        }

        // GPS disabled objection
        if (hasStatus(1)) {
            // This error gets no additional info entries, unlike the battery error above.
            CoreEngineError error = new CoreEngineError(10002, "Location service of the phone is disabled");
            String logMessage;
            if (error.getErrorCode() == 0 || error.getAdditionalInfo().isEmpty()) {
                logMessage = "One of Error Code or Additional Info is empty ";
            } else {
                StringBuilder additionalInfo = new StringBuilder();
                for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                    additionalInfo.append(entry.getKey());
                    additionalInfo.append(" : ");
                    additionalInfo.append(entry.getValue());
                    additionalInfo.append(" ");
                }
                logMessage = "Error Code is :" + error.getErrorCode() + "Additional Info :" + additionalInfo;
            }
            CoreLogger.logInfo(true, "DE", "pushObjectionErrors", logMessage);
            ErrorPublisher.getInstance().publishError(error);
        }

        // GPS battery saver mode objection
        if (hasStatus(64)) {
            // Published without the log step that the other two errors go through.
            CoreEngineError error = new CoreEngineError(70011,
                    "Trip detection/capturing will not work when the the Location Services of the device is set to 'BATTERY SAVER mode. It blocks the GPS data.");
            ErrorPublisher.getInstance().publishError(error);
        }

        // aeroplane mode objection
        if (hasStatus(4)) {
            CoreLogger.logInfo(true, "DE", "pushObjectionErrors", "Constants.TripObjectionFlags.SYSTEM_AEROPLANE_MODE_ON_OBJECTION, doing nothing");
        }

        // engine disabled objection
        if (hasStatus(32)) {
            CoreLogger.logInfo(true, "DE", "pushObjectionErrors", "Constants.TripObjectionFlags.ENGINE_DISABLED, doing nothing");
        }
    }

    /**
     * Recording needs both a started engine and no objections at all: flags of 4 alone block it.
     */
    private boolean canStartTrip() {
        return (started && objectionFlags == 0);
    }

    private void registerIdleModeReceiver() {
        // A new receiver is registered on each call. destroyEngine unregisters only the instance
        // last stored here.
        idleModeReceiver = new WantedSettings();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        context.registerReceiver(idleModeReceiver, intentFilter);
    }

    /**
     * Only acts in IDLE mode. An initiator in init mode 0 is started, while one in any other mode
     * is left running. The current objections are pushed to it either way, and the time zone list
     * is reset.
     */
    private void startTripInitiator2() {
        try {
            if(getMode() != CoreEngineMode.IDLE)
            {
                CoreLogger.logInfo(true, " State: DE", "startTripInitiator", "Cannot start TripInitiator : EngineMode " + CoreEngineManager.getInstance().getEngineMode());
                return;
            }

            if (null == tripInitiator) {
                tripInitiator = new TripInitiator(context);
            }
            if (0 == tripInitiator.getTripInitMode()) {
                CoreLogger.logInfo(true, " State: DE", "startTripInitiator", "Trip Initiator Started");
                tripInitiator.startTripInitiator(tripInitiatorListener);
            }
            else
                CoreLogger.logInfo(true, " State: DE", "startTripInitiator", "Trip initiator is already in progress. Trip init mode: " + tripInitiator.getTripInitMode());
            tripInitiator.addObjection(objectionFlags);
            timeZoneInfos.clear();
        } catch (Exception e) {
            CoreLogger.logError(true, " State: DE", "startTripInitiator()",  "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Geofencing is refused when an external sensor provider is set and runs only in IDLE mode.
     * Most callers pass null, and addGeofenceOnTripStop passes the trip's last location.
     */
    private void  startGeofenceMonitor(LocationSample lastProcessedLocation){
        try {
            if(PreferenceHelper.getPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false)){
                CoreLogger.logInfo(true, "DE","startGeofenceMonitor", "Not supported for external sensor providers");
                EngineUtils.sendUserFriendlyLog("Geofence not supported for external sensor providers", context);
            }
            else{
                if(getMode() == CoreEngineMode.IDLE){
                    // The mode is already known to be IDLE here, so startTripInitiator2 will
                    // create the initiator.
                    if(null== tripInitiator)
                        startTripInitiator2();
                    tripInitiator.startGeofenceHelper(lastProcessedLocation);
                }
            }
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "startGeofenceMonitor", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Synchronized with the stop methods, so the list is not changed while another thread iterates
     * it. If start() throws, the monitor is never added.
     */
    private synchronized void startMonitorService2(Monitor monitorService) {
        try {
            monitorService.start();
            monitorServices.add(monitorService);
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "startMonitorService()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The location must be non-null, since it is logged with toString before use.
     */
    public void addGeofenceOnTripStop(LocationSample lastProcessedLocation) {
        CoreLogger.logInfo(true, "DE", "addGeofenceOnTripStop", "GFH, adding geofence on lastProcessed location "+lastProcessedLocation.toString());
        startGeofenceMonitor(lastProcessedLocation);
    }

    /**
     * Stops every tracked monitor, including the battery, aeroplane and GPS mode monitors that
     * removeAllMonitors leaves running, then empties the list.
     */
    private synchronized void stopAllMonitoringServices() {
        CoreLogger.logInfo(true, " State: DE", "stopAllMonitoringServices", "");
        try {
            if (null != monitorServices) {
                for (Monitor shared : monitorServices) {
                    shared.stop();
                }
                monitorServices.clear();
            }
        } catch (Exception e) {
            CoreLogger.logError(true, " State: DE", "stopAllMonitoringServices", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The initiator is deregistered only when the mode is SHUTDOWN. Termination type 2 with
     * objection 0 then goes through the stop path before all monitors are stopped.
     */
    private void stopAllProcesses() {
        CoreLogger.logInfo(true, " State: DE", "stopAllProcess", "");
        stopTripInitiator(getMode() == CoreEngineMode.SHUTDOWN);
        setStatusWithCode(2, 0);
        stopAllMonitoringServices();
    }

    private void setSensorProvider(ISensorProvider sensorProvider) {
        CoreLogger.logDebugMessage(" State: DE", "setSensorProvider");
        this.sensorProvider = sensorProvider;
        // The provider is registered with the shared SensorDataReceiver. This method does not
        // remove any earlier provider.
        SensorDataReceiver.getInstance(context).addSensorProvider(this.sensorProvider);
        EngineUtils.sendUserFriendlyLog("Sensor Provider instance is accepted. ",context);
    }

    /**
     * Only adds objections and never clears them. Location mode 0 sets bit 1 and mode 2 sets bit
     * 64, and both are read with separate calls.
     */
    private void checkObjectionAndStart(){
        if(EngineUtils.getLocationMode(context)==0)
        {
            setObjection(1, false);
            CoreLogger.logInfo(true, "DE", "checkObjectionAndStart", "Adding GPS_DISABLED_OBJECTION.");
        }
        if(EngineUtils.getLocationMode(context)==2)
        {
            setObjection(64, false);
            CoreLogger.logInfo(true, "DE", "checkObjectionAndStart", "Adding BATTERY_SAVER_MODE_OBJECTION.");
        }
        if(!BatteryUtils.isBatterySafe(context))
        {
            setObjection(2, false);
            CoreLogger.logInfo(true, "DE", "checkObjectionAndStart", "Adding BATTERY_UNSAFE_OBJECTION.");
        }
        if(EngineUtils.isAirplaneModeOn(context))
        {
            setObjection(4, false);
            CoreLogger.logInfo(true, "DE", "checkObjectionAndStart", "Adding SYSTEM_AEROPLANE_MODE_ON_OBJECTION.");
        }
        handleObjectionChange();
    }


    /**
     *  Stores the host SDK name, or an empty string when none is given
     */

    public void setHostSdk(String hostValue) {

        // A null or empty host value is stored as an empty string.
        boolean isNullOrEmpty = TextUtils.isEmpty(hostValue);

        PreferenceHelper.putPreference(context, "hostSDK", isNullOrEmpty ? "" : hostValue);

    }

    //Listener Accessor

    public void setEventListener(CoreEngineManager.ICoreEngineEventListener eventListener) {
        this.eventListener = eventListener;
    }
    /**
     * Returns the listener when it is set. Otherwise it sends the EVENT_LISTENER_MISSING intent to
     * each receiver that resolves for it, targeting each by class name on the same intent, and
     * returns null.
     */
    public CoreEngineManager.ICoreEngineEventListener findEventListener() {
        try {
            if(null != eventListener)
                return eventListener;
            else if(null != context)
            {
                Intent ceIntent = new Intent("com.selrator.coreengine.beans.CoreEngineError.EVENT_LISTENER_MISSING");
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(ceIntent, 0);
                // Extract the name from resolveInfo
                for(ResolveInfo resolveInfo : resolveInfos){
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ceIntent.setClassName(activityInfo.packageName, activityInfo.name);
                    context.sendBroadcast(ceIntent);
                }
            }
            else
                CoreLogger.logDebug("DE", "getCoreEngineEventListener", "mContext is null ");
        }catch (Exception e){
            CoreLogger.logException("DE", "getCoreEngineEventListener", e.getLocalizedMessage());
        }
        return null;
    }


    public void startTrip(final String pTriggerType)
    {
        // The trigger type and the current data exchange receiver are passed straight to
        // tripSender.
        tripSender.setAdId(pTriggerType,getDataExchange());
    }


    /**
     * With deregister false, the initiator is stopped but kept for reuse. With true, the field is
     * also cleared, so the next start creates a new one.
     */
    private void stopTripInitiator(boolean deregister) {
        CoreLogger.logInfo(true, "DE", "stopTripInitiator", "shouldStopActivityRecognition: " + deregister);
        if (tripInitiator != null) {
            tripInitiator.stopTripInitiator(deregister);
            if (deregister) {
                tripInitiator = null;
            }
        }
    }

    /**
     * The constructor is private, so only this class creates the receiver, in startTripRecording.
     */
    public class StopTripReceiver extends BroadcastReceiver {

        //Constructor for receiver
        private StopTripReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            /**
             * Receiver for catching the event that is sent when the trip has to be stopped
             */
             handleStopBroadcast(intent);
        }
    }

    /**
     * Only ADD_OBJECTION_ACTION with extras sets an objection. A missing OBJECTION key reads as 0
     * under Bundle's getInt default. Whatever arrives, the receiver unregisters itself afterwards,
     * making it one-shot per recording.
     */
    private void handleStopBroadcast(Intent intent) {
        String logMessage = "";
        if (null != intent) {
            if (null != intent.getAction() && intent.getAction().equals(TripEventConverter.ADD_OBJECTION_ACTION)) {
                if (null != intent.getExtras()) {
                    int objection = intent.getExtras().getInt("OBJECTION");
                    CoreLogger.logDebug("DE", "stopBroadcastReceiver", " OBJECTION --" + objection);
                    setStatus(objection);
                } else {
                    logMessage = "getExtras null";
                    CoreLogger.logDebug("DE", "stopBroadcastReceiver", logMessage);
                }
            } else {
                logMessage = "action null";
                CoreLogger.logDebug("DE", "stopBroadcastReceiver", logMessage);
            }
        } else {
            logMessage = "intent null";
            CoreLogger.logDebug("DE", "stopBroadcastReceiver", logMessage);
        }
        if (stopReceiver != null) {
            context.unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    /**
     * Recording starts only when canStartTrip holds and a service was handed over. Otherwise, a
     * started engine with objections republishes objection errors, and a stopped engine just logs.
     */
    private void startTripRecording(Location location, long geofenceEventTimeMillis) {
        if(canStartTrip() && null != foregroundService) {
            long locationTimeStamp = LocationSample.getLocationTime(location);
            // The sample is timestamped with the location's own time rather than the geofence
            // event time.
            lastProcessedLocation = new LocationSample(context, location, null, locationTimeStamp);
            timeZoneInfos.clear();
            // The list is reset and seeded with the geofence event time and the current offset.
            timeZoneInfos.add(new TimeZoneInfo(geofenceEventTimeMillis, EngineUtils.getTimeZoneOffset()));
            foregroundService.startTripRecording(location,geofenceEventTimeMillis);
            if (stopReceiver != null) {
                // Unregistering a receiver left from an earlier trip may throw, so the failure is
                // logged and the new receiver is still registered.
                try {
                    context.unregisterReceiver(stopReceiver);
                } catch (Exception e) {
                    CoreLogger.logInfo(true, "DE", "startTripRecording", "Exception: " + e.getLocalizedMessage());
                }
            }
            stopReceiver = new StopTripReceiver();
            EngineUtils.registerReceiver(context,
                    stopReceiver ,
                    new IntentFilter(TripEventConverter.ADD_OBJECTION_ACTION),true);
            // These six monitors are exactly the classes that removeAllMonitors stops when a trip
            // ends.
            startMonitorService2(new GpsDelayMonitor(context, this));
            startMonitorService2(new DateTimeChangeMonitor(context, this));
            startMonitorService2(new TripAutoStopMonitor(context, this));
            startMonitorService2(new TripAutoStopWithMotionMonitor(context, this));
            startMonitorService2(new GpsGapMonitor(context, this));
            startMonitorService2(new ProcessRecreateMonitor(context, this));
            // Re-arms stop handling. This is the only place, apart from the veto path, that clears
            // the flag.
            stopInProgress = false;
        }
        else if(started) {
            CoreLogger.logInfo(true, " State: DE", "startTripRecording", "should not start - Engine already running but objectionFlags=" + objectionFlags);
            pushObjectionErrors();
        }
        else {
            CoreLogger.logInfo(true, " State: DE", "startTripRecording","should not start - Engine not started and objectionFlags=" + objectionFlags);
        }
    }

    public void setDeModuleManager(DrivingEngineBridge deModuleManager) {
        this.deModuleManager = deModuleManager;
    }

    /**
     * Stops only the trip-time monitors. The battery, aeroplane and GPS mode monitors added at
     * engine start keep running until stopAllMonitoringServices.
     */
    private void removeAllMonitors()
    {
        stopMonitoringService(GpsDelayMonitor.class);
        stopMonitoringService(DateTimeChangeMonitor.class);
        stopMonitoringService(TripAutoStopWithMotionMonitor.class);
        stopMonitoringService(TripAutoStopMonitor.class);
        stopMonitoringService(GpsGapMonitor.class);
        stopMonitoringService(ProcessRecreateMonitor.class);


    }

    /**
     * Matches the exact runtime class, so subclasses are not matched. Only the first matching
     * instance is stopped and removed.
     */
    private synchronized void stopMonitoringService(Class<? extends Monitor> cls)
    {
        try{
            Monitor baseMonitor = null;
            for(Monitor baseMonitor1:monitorServices){
                if(baseMonitor1.getClass() == cls){
                    baseMonitor = baseMonitor1;
                    break;
                }
            }
            if(null != baseMonitor){
                baseMonitor.stop();
                monitorServices.remove(baseMonitor);
            }
        }catch (Exception e){
            CoreLogger.logError(true, "DE", "stopMonitoringService", "Exception: " + e.getLocalizedMessage());
        }
    }

    private void stopForegroundService() {
        CoreLogger.logDebug("DE", "stopForegroundService", "Starting");
        try {
            // Uses whatever connection is stored, which is null when no service was handed over.
            ForegroundServiceController.unbindAndStopService(context, ServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, serviceConnection);
        } catch (Exception e) {
            CoreLogger.logError(true, "DE", "stopForegroundService", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends a readable log of the error code, its localized description and any additional info,
     * which is omitted when empty. A null error is logged as unknown.
     */
    private void handleEngineError(CoreEngineError coreEngineError) {

        if (null == coreEngineError) {
            EngineUtils.sendUserFriendlyLog("Received unknown error from sdk\n",context);
            CoreLogger.logDebug("DE","categoriseEvent","Received unknown error from sdk\n");
        } else {
            EngineUtils.sendUserFriendlyLog(" Error code received : "+ coreEngineError.getErrorCode() + "\n" + "{LocalizedDescription=" + coreEngineError.getLocalizedDescription() + "}\n" + ((coreEngineError.getAdditionalInfo().isEmpty()) ? "" : coreEngineError.getAdditionalInfo() + "\n"),context);
            CoreLogger.logDebug("DE","categoriseEvent", "" + coreEngineError.getErrorCode());
        }
    }
}
