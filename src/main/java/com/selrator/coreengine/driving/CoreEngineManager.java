/*
 * Serves as the process-wide entry point of the driving engine. A lazily created singleton, built
 * from a context that storeAppContext must record first, wraps one DrivingEngine2 and forwards
 * mode queries, listeners, sensor provider, recording and simulation requests to it. startEngine
 * runs a chain of device, locale, credential, Play Services, storage and disabled-state checks
 * before calling startEngine2, and shutdownEngine cancels scheduled work and heartbeats before
 * destroying the engine. setUserInfo stores encrypted credentials in DataStore, which
 * hasValidCredentials and isUserInfoChanged later decrypt and compare. Many failed checks are
 * published as CoreEngineError objects through ErrorPublisher, and the start, shutdown, user-info,
 * recording and simulation methods catch and log exceptions instead of rethrowing them.
 */
package com.selrator.coreengine.driving;

import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.beans.CoreEngineUserInfo;
import com.selrator.coreengine.constants.CoreEngineEnvironment;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.heartbeat.common.HeartbeatController;
import com.selrator.coreengine.obfuscated.AlarmHelper;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.EncryptedStreamUtils;
import com.selrator.coreengine.obfuscated.EngineStatusUtil;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.FileUtils;
import com.selrator.coreengine.obfuscated.HeartbeatManager;
import com.selrator.coreengine.obfuscated.JobWorkScheduler;
import com.selrator.coreengine.obfuscated.NetworkController;
import com.selrator.coreengine.obfuscated.PermissionChecks;
import com.selrator.coreengine.obfuscated.PreferenceHelper;
import com.selrator.coreengine.obfuscated.RemoteConfigManager;
import com.selrator.coreengine.obfuscated.SimulationManager;
import com.selrator.coreengine.obfuscated.StoragePaths;
import com.selrator.coreengine.obfuscated.UploadStep;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtils;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.common.ConnectionResult;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Instances are created only through getInstance, because the constructor is private.
 */
public class CoreEngineManager {

    /**
     * This is the single engine instance owned by this manager, created in the constructor; the
     * engine-facing methods below delegate to it.
     */
    private final DrivingEngine2 drivingEngine;
    /**
     * storeAppContext sets this to the package name followed by ".rawDataBroadCast"; it is null
     * until a context has been stored.
     */
    public static String rawDataBroadcast;

    /**
     * getInstance uses this static context to build the singleton, and getContext returns it; only
     * the first storeAppContext call with a non-null context sets it.
     */
    private static Context appContext;
    // Singleton instance
    private static volatile CoreEngineManager instance;

    /**
     * setDataExchangeReceiver sets this host receiver; it is null until then, and a null argument
     * leaves the previous receiver in place.
     */
    private ICoreEngineDataExchange dataExchangeReceiver;
    /**
     * Because of getApplicationContext(), this holds the application-wide context rather than
     * whichever component context was passed in.
     */
    private final Context context;

    /**
     * The default is PROD, so isStagingEnv returns false until setCoreEngineEnvironment is given
     * another value.
     */
    private static CoreEngineEnvironment environment = CoreEngineEnvironment.PROD;
    /**
     * This starts true, so the first setCoreEngineEnvironment call only records the environment
     * and clears the flag; after that, any change of environment triggers the restart and data
     * wipe.
     */
    private static boolean environmentInitialized = true;

    /**
     * Runs once, from getInstance while it holds the class lock; the driving engine is built
     * before initConfig writes the version values.
     */
    private CoreEngineManager(Context context) {
        this.context = context.getApplicationContext();
        drivingEngine = new DrivingEngine2(this.context);

        CoreLogger.logVerbose(true, " State: CEM",
                "Constructor", "DEMDriving Engine Manager");

        initConfig(this.context);
        // deleteDatabase returns true only when a database named "DE" existed and was removed, so
        // the log line tells which case happened; this runs every time the singleton is built.
        CoreLogger.logVerbose(true, "CEM",
                "CoreEngineManager",
                this.context.deleteDatabase("DE") ?
                        "Deleted DE database file on upgrade." : "No legacy database found to remove.");
    }

    /**
     * Writes the engine version digits and the build number into DataStore on each construction,
     * so the stored values follow the running engine.
     */
    private void initConfig(Context context) {
        DataStore.setSdkVersion(context, EngineUtils.getEngineVersionDigits());
        DataStore.setSdkVersionCode(context, EngineUtils.getBuildNumber());
    }

    /**
     * Removes a fixed list of 17 preference keys; within this class it is called only at the end
     * of startEngine.
     */
    private void clearStoredPreferences() {
        PreferenceHelper.removePreference(context, "RealtimeGPSConfigurationProd");
        PreferenceHelper.removePreference(context, "LatestRealtimeGPSConfigurationProd");
        PreferenceHelper.removePreference(context, "HFDConfigurationProd");
        PreferenceHelper.removePreference(context, "LatestHFDConfigurationProd");
        PreferenceHelper.removePreference(context, "SnoozeReleaseTime");
        PreferenceHelper.removePreference(context, "SpeedSum");
        PreferenceHelper.removePreference(context, "LocCount");
        PreferenceHelper.removePreference(context, "LastUpdatedTime");
        PreferenceHelper.removePreference(context, "AppId");
        PreferenceHelper.removePreference(context, "MaxSpeedReached");
        PreferenceHelper.removePreference(context, "activeState");
        PreferenceHelper.removePreference(context, "LoggingConfigurationProd");
        PreferenceHelper.removePreference(context, "LatestLoggingConfigurationProd");
        PreferenceHelper.removePreference(context, "CollisionAMDConfigurationProd");
        PreferenceHelper.removePreference(context, "LatestCollisionAMDConfigurationProd");
        PreferenceHelper.removePreference(context, "PrefTimeZone");
        PreferenceHelper.removePreference(context, "PrefTimeZoneRawOffset");
    }

    /**
     * Returns the context stored by storeAppContext, or null if none has been stored; setUserInfo
     * and hasValidCredentials read DataStore through it.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Builds the singleton lazily with double-checked locking. The first null check avoids taking
     * the lock once an instance exists, and the second check, inside the lock, stops two threads
     * that both saw null from building two instances; the volatile field publishes the finished
     * object. While no context is stored it throws IllegalStateException, so storeAppContext or
     * setContext must run first.
     */
    public static CoreEngineManager getInstance() {
        if (instance == null) {
            CoreLogger.logDebug("CEM", "getInstance", "No instance exists : mAppContext : " + appContext);
            if (appContext == null) {
                throw new IllegalStateException("You need to call setContext(applicationContext) first; preferably from Application onCreate() method");
            } else {
                CoreLogger.logDebug("CEM", "getInstance", "No instance exists : mAppContext : " + appContext);

                synchronized (CoreEngineManager.class) {
                    if (instance == null) {
                        CoreLogger.logDebug("CEM", "getInstance", "Creating new Singleton instance");
                        instance = new CoreEngineManager(appContext);
                    }
                }
            }
        }
        return instance;
    }

    public static String getVersion() {
        return EngineUtils.getEngineVersion();
    }

    /**
     * Support here means only that an accelerometer is present; startEngine probes the same sensor
     * type but passes true as the third argument.
     */
    public static boolean isCrashDetectionSupported(@NonNull Context context) {
        return EngineUtils.isSensorAvailable(context, Sensor.TYPE_ACCELEROMETER, false);
    }

    /**
     * Compatibility is judged only by the presence of a GPS sensor.
     */
    public static boolean isDeviceCompatible(@NonNull Context context) {
        return EngineUtils.isGpsSensorAvailable(context, false);
    }

    /**
     * Support is judged only by the presence of a gravity sensor.
     */
    public static boolean isPhoneMovementEventSupported(@NonNull Context context) {
        return EngineUtils.isSensorAvailable(context, Sensor.TYPE_GRAVITY, false);
    }

    /**
     * Returns true for every environment other than PROD, not only for a staging value.
     */
    public static boolean isStagingEnv() {
        return environment != CoreEngineEnvironment.PROD;
    }

    /**
     * Stores the given context for the engine, same as {@link #storeAppContext(Context)}.
     *
     * @param context context to be stored
     */
    @Deprecated
    public static void setContext(Context context) {
        storeAppContext(context);
    }

    /**
     * Example: a first call with STAGING stores it and clears environmentInitialized without
     * restarting. A later call with PROD sees prevEnv STAGING differ, so it shuts the engine down,
     * recursively deletes the base storage directory, starts the engine again, sets the
     * consolidated API timestamp to 0 and fetches remote config. A repeat call with the same value
     * only sets the flag. The restart goes through getInstance, so a context must already be
     * stored.
     */
    public static void setCoreEngineEnvironment(CoreEngineEnvironment env) {
        CoreEngineEnvironment prevEnv = environment;
        environment = env;
        if ((prevEnv != environment) && !environmentInitialized) {
            getInstance().shutdownEngine();

            // Deletes the base storage directory
            FileUtils.deleteRecursively(Paths.get(StoragePaths.baseDir));

            CoreLogger.logDebug("CEM", "setCoreEngineEnvironment", "Environment changed from: " + prevEnv + " -> " + environment);
            getInstance().startEngine();
            DataStore.setConsolidatedApiTimeStamp(appContext, 0L);
            RemoteConfigManager.INSTANCE.fetchConfig(appContext);
        }
        environmentInitialized = false;
    }

    public DrivingEngine2 getDrivingEngine() {
        return drivingEngine;
    }

    public ICoreEngineDataExchange getCoreEngineDataExchangeReceiver() {
        return dataExchangeReceiver;
    }

    /**
     * The listener is held by the driving engine, not by this class; setCoreEngineEventListener
     * stores it there.
     */
    public ICoreEngineEventListener getCoreEngineEventListener() {
        return drivingEngine.findEventListener();
    }

    public CoreEngineMode getEngineMode() {
        return drivingEngine.getMode();
    }

    public void requestLogs() {
        // Log request
        CoreLogger.logVerbose(true, "CEM", "requestLogs", "");
        DrivingEngine2 drivingEngine = this.drivingEngine;
        if (drivingEngine != null) {
            drivingEngine.requestLogs();
        } else {
            CoreLogger.logInfo(true, "CEM", "requestLogs",
                    "mDrivingEngine is null!!!");
        }
    }

    /**
     * Hands the ad id to the driving engine's startTrip; any exception is logged with its message,
     * not rethrown.
     */
    public void setAdId(String adId) {
        try {
            drivingEngine.startTrip(adId);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM", "setAdId",
                    "Cannot set adId. Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * A null listener is not passed on, so the previously set listener stays in effect; only the
     * log detail records the null.
     */
    public void setCoreEngineEventListener(ICoreEngineEventListener coreEngineEventListener) {
        String logDetail = "";
        if (coreEngineEventListener != null) {
            drivingEngine.setEventListener(coreEngineEventListener);
        } else {
            logDetail = "listener == null";
        }
        CoreLogger.logVerbose(true, "CEM", "setCoreEngineEventListener", logDetail);
    }

    /**
     * Set the data exchange listener and returns true on success and false on failure
     *
     * @param dataExchangeReceiver ICoreEngineDataExchange - data receiver
     * @return boolean - true if success else otherwise
     */
    public boolean setDataExchangeReceiver(ICoreEngineDataExchange dataExchangeReceiver) {
        boolean status = true;
        CoreLogger.logDebug("CEM", "setDataExchangeReceiver");
        if (dataExchangeReceiver != null) {
            this.dataExchangeReceiver = dataExchangeReceiver;
            CoreLogger.logVerbose(true, "CEM", "setDataExchangeReceiver", "");
        } else {
            CoreLogger.logDebug("CEM", "setDataExchangeReceiver", "setDataExchangeReceiver == null");
            status = false;
        }
        return status;
    }

    public void setHostSDK(String hostSDK) {
        try {
            drivingEngine.setHostSdk(hostSDK);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM", "setHostSDK",
                    "Cannot set HostSDK. Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * Engine mode must be SHUTDOWN, otherwise error 11002 is published and the call returns false;
     * a null provider gives error 11003 and false. A missing exact-alarm permission is only
     * reported as 70005 and does not stop the call.
     */
    public boolean setSensorProvider(ISensorProvider sensorProvider) {
        CoreLogger.logDebug("CEM", "setSensorProvider");
        if (!(AlarmHelper.canScheduleExact(context))) {
            ErrorPublisher.getInstance().publishError(new CoreEngineError(70005, "Schedule Exact Alarm permission not available to setup exact alarm"));
            CoreLogger.logMessage("CEM", "setSensorProvider", "EXACT_ALARM_DENIED");
        }
        if (getEngineMode() != CoreEngineMode.SHUTDOWN) {
            ErrorPublisher.getInstance().publishError(new CoreEngineError(
                    11002,
                    "Sensor provider could be set only in engine shutdown mode. Invoke this API before startEngine()"));
            return false;
        }
        if (sensorProvider == null) {
            ErrorPublisher.getInstance().publishError(new CoreEngineError(
                    11003,
                    "Unable to set sensor provider as a 'null'"));
            EngineUtils.sendUserFriendlyLog("Unable to set sensor provider as a 'null'", context);
            return false;
        }
        // startEngine reads this flag to skip its Google Play Services check, and shutdownEngine
        // sets it back to false.
        PreferenceHelper.putPreference(context,
                "EXTERNAL_SENSOR_PROVIDER_SET", true);
        drivingEngine.startEngineWithSensorProvider(sensorProvider);
        return true;
    }

    /**
     * Returns true when the info is null (nothing is stored) or when new values were stored. It
     * returns false when isUserInfoChanged rejects the info as invalid or unchanged, or when an
     * exception is caught.
     */
    public boolean setUserInfo(CoreEngineUserInfo coreEngineUserInfo) {
        boolean status = true;
        try {

            // app version is stored whenever setUserInfo is invoked
            DataStore.setAppVersion(getContext(), EngineUtils.getApplicationVersion(context));

            if (coreEngineUserInfo != null) {
                if (!isUserInfoChanged(coreEngineUserInfo)) {
                    return false;
                }

                // The device id is encrypted and stored twice, as device id and as reference data.
                // User id, device id and token go through encryptString with the same 5 argument
                // that decryptString receives later, while the org id is stored as plain text.
                DataStore.setDeviceId(getContext(), EncryptedStreamUtils.INSTANCE.encryptString(coreEngineUserInfo.deviceId, 5, true));
                DataStore.setCustomerId(getContext(), coreEngineUserInfo.orgId);
                DataStore.setUserId(getContext(), EncryptedStreamUtils.INSTANCE.encryptString(coreEngineUserInfo.userId, 5, true));
                DataStore.setReferenceData(getContext(), EncryptedStreamUtils.INSTANCE.encryptString(coreEngineUserInfo.deviceId, 5, true));
                DataStore.setScopeToken(getContext(), EncryptedStreamUtils.INSTANCE.encryptString(coreEngineUserInfo.token, 5, true));
                // Both log lines mask the token but decrypt the stored ids again, so they show the
                // values as they were persisted.
                EngineUtils.sendUserFriendlyLog(
                        "\nSetting Org Id as " + DataStore.getCustomerId(context) +
                                ", appVersion as " + DataStore.getAppVersion(getContext()) +
                                ", Token as ****" +
                                ", UserId as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5) +
                                ", DeviceID as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5) + "\n", context);

                CoreLogger.logDebug("CEM", "setUserInfo", "Setting Org Id as " + DataStore.getCustomerId(context) +
                        ", appVersion as " + DataStore.getAppVersion(getContext()) +
                        ", Token as ****" +
                        ", UserId as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5) +
                        ", DeviceID as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5));

                NetworkController.getInstance().setNetworkBackgroundMode(true, context);
                NetworkController.getInstance().setNetworkActive(false, context);
                RemoteConfigManager.INSTANCE.fetchConfig(context);
                // Upload jobs are queued only while the engine is not disabled, and the four steps
                // are passed to enqueueJobs in this order.
                if (!EngineStatusUtil.isEngineDisabled()) {
                    List<UploadStep> uploadTrips = Arrays.asList(
                            UploadStep.UPLOAD_TRIPS,
                            UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD,
                            UploadStep.UPLOAD_ADID,
                            UploadStep.UPLOAD_RAW_DATA);
                    JobWorkScheduler.INSTANCE.enqueueJobs(context, uploadTrips);
                } else {
                    CoreLogger.logVerbose(true, "CEM", "setUserInfo",
                            "Can not try to upload, as engine is disabled");
                }
            }
        } catch (Exception e) {
            status = false;

            CoreLogger.logInfo(true, "CEM", "setUserInfo",
                    "Exception: " + e.getLocalizedMessage());
        }
        return status;
    }

    /**
     * Marks the engine as shut down by the user, clears the external-sensor-provider and
     * started-by-user flags, and cancels all scheduled work and the heartbeat alarm; the driving
     * engine is destroyed last. An exception skips the remaining steps and is only logged.
     * cancelAllWork gets the static context, while the other steps use the instance context.
     */
    public void shutdownEngine() {
        try {
            CoreLogger.logVerbose(true, "CEM", "shutdownEngine", "shutdownEngine is called");
            EngineUtils.sendUserFriendlyLog("Engine Shut Down ! \n", context);
            JobWorkScheduler.INSTANCE.cancelAllWork(CoreEngineManager.appContext);
            PreferenceHelper.putPreference(context,
                    "EXTERNAL_SENSOR_PROVIDER_SET", false);
            DataStore.setEngineShutdownByUser(context, true);
            DataStore.setEngineStartedByUser2(context, false);
            HeartbeatController.INSTANCE.cancelHeartbeatAlarm(context);
            CoreLogger.logVerbose(true, "CEM", "shutdownEngine", "DrivingEngineService stopped!!");
            drivingEngine.destroyEngine();

        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM", "shutdownEngine",
                    "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Runs its checks in order and returns false at the first one that fails. The checks are: no
     * GPS sensor (shutting down unless the mode is already SHUTDOWN), a locale that is not
     * allowed, missing credentials, Play Services unavailable without an external sensor provider,
     * low external storage, and a disabled engine state. A missing exact-alarm permission and
     * disabled notifications are only reported. startEngine2 runs only after all of these have
     * passed.
     */
    public boolean startEngine() {
        try {
            HeartbeatController.INSTANCE.registerErrorListener();
            if (!(AlarmHelper.canScheduleExact(context))) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(70005, "Schedule Exact Alarm permission not available to setup exact alarm"));
                CoreLogger.logMessage("CEM", "startEngine", "EXACT_ALARM_DENIED");
            }
            if (!EngineUtils.isGpsSensorAvailable(context, true)) {
                if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.SHUTDOWN) {
                    shutdownEngine();
                }
                return false;
            }
            // Each of the four sensor probes runs only while the matching DataStore flag is false.
            if (!DataStore.isCollisionSupportVerified(context)) {
                EngineUtils.isSensorAvailable(context, Sensor.TYPE_ACCELEROMETER, true);
            }
            if (!DataStore.isPhoneMovementSupportVerified(context)) {
                EngineUtils.isSensorAvailable(context, Sensor.TYPE_GRAVITY, true);
            }
            if (!DataStore.isGyroscopeSensorAvailable(context)) {
                EngineUtils.isSensorAvailable(context, Sensor.TYPE_GYROSCOPE, true);
            }
            if (!DataStore.isBarometerSensorAvailable(context)) {
                EngineUtils.isSensorAvailable(context, Sensor.TYPE_PRESSURE, true);
            }
            // Read once and used twice: before the start it sets the geofence status to
            // addGeofenceOnReboot, and after startEngine2 it triggers HeartbeatManager
            // initialization.
            boolean isDeviceRebooting = EngineUtils.isDeviceRebooted(context);
            if (isDeviceRebooting) {
                GeofenceUtils.setGeofenceStatus("addGeofenceOnReboot", context);
                CoreLogger.logDebug("CEM", "startEngine", "Device has rebooted, cleared geofence status");
            }

            StoragePaths.init(context, EngineUtils.getApplicationName(context), false);
            // The config fetch comes before the locale check, so it runs even when the locale then
            // stops the start.
            RemoteConfigManager.INSTANCE.fetchConfig(context);

            if (!EngineStatusUtil.isCurrentLocaleAllowed()) {
                CoreLogger.logInfo(true, " State: " + "CEM", "startEngine",
                        "Cannot start engine, engine is disabled as : " +
                                "Current locale : " +
                                DataStore.getDeviceLocale(context) +
                                " not supported");

                EngineUtils.sendUserFriendlyLog("Cannot start engine as engine is disabled as : "
                        + "activeState : " + false + ", locale : "
                        + DataStore.getDeviceLocale(context) + "\n", context);
                shutdownEngine();
                return false;
            }
            CoreLogger.logVerbose(true, " State: " + "CEM", "startEngine",
                    "Engine is Started!!!");

            // hasValidCredentials publishes error 60001 itself, so this path only returns false.
            if (!hasValidCredentials()) {
                return false;
            }

            // Boolean.FALSE.equals treats a null result like true, so only an explicit false
            // triggers warning 11004; the start continues in either case.
            if (Boolean.FALSE.equals(EngineUtils.areNotificationsEnabled(context))) {
                EngineUtils.sendUserFriendlyLog("Cannot start engine, as notifications are disabled. \n", context);
                ErrorPublisher.getInstance().publishError(new CoreEngineError(11004,
                        "Warning: Notifications are disabled. As a result, foreground services may be affected. Trip Detection and Recording" +
                                "\u00a0may become inconsistent unless enabled again."));
            }

            // This check is skipped when setSensorProvider has stored an external provider.
            // Otherwise, a location-mode value other than ConnectionResult.SUCCESS is turned into
            // an error string and a ConnectionResult. Both are attached to error 10007 under the
            // key GooglePlayServiceConnectionFailed, and the start returns false.
            if ((!PreferenceHelper.getPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false)) &&
                    (EngineUtils.getLocationModeValue(context) != ConnectionResult.SUCCESS)) {
                String GooglePlayServiceError = GoogleApiAvailability.getInstance().getErrorString(
                        EngineUtils.getLocationModeValue(context));
                ConnectionResult connectionResult = new ConnectionResult(EngineUtils.getLocationModeValue(context));

                CoreLogger.logVerbose(true, "CEM", "startEngine",
                        "Unable to connect to Google-Play-Services");
                CoreEngineError registerError = new CoreEngineError(
                        10007,
                        "Unable to connect to Google-Play-Services");

                registerError.addAdditionalInfo("GooglePlayServiceConnectionFailed", GooglePlayServiceError + " " + connectionResult.toString());
                ErrorPublisher.getInstance().publishError(registerError);
                return false;
            }
            // From this point the user-shutdown flag is false; the disabled-state check below
            // calls shutdownEngine, which sets it back to true.
            DataStore.setEngineShutdownByUser(context, false);
            BatteryUtils.isPowerSaveMode2(context);
            EngineUtils.checkReferenceData(context);

            if (EngineUtils.hasInadequateExternalStorage()) {
                CoreLogger.logVerbose(true, "CEM", "startEngine", "hasInadequateSpaceInExtStorage");
                EngineUtils.sendUserFriendlyLog("Inadequate Storage Space in device.\n", context);
                PermissionChecks.shutdownOnLowStorage();
                return false;
            }

            if (EngineStatusUtil.isEngineDisabled()) {
                CoreLogger.logVerbose(true, "CEM", "startEngine", "unable to start engine as engine is in disabled/killed state");
                EngineUtils.sendUserFriendlyLog("Unable to start engine as engine is in disabled/killed state", context);
                shutdownEngine();
                return false;
            }

            // Reached only when every blocking check has passed; the reboot heartbeat init and the
            // permission reports below run after the engine has started.
            drivingEngine.startEngine2();

            if (isDeviceRebooting) {
                CoreLogger.logDebug("CEM", "startEngine", "Device restarted, calling init HB");
                HeartbeatManager.INSTANCE.initialize(context);
            }

            // A true result takes the error branch, which logs a permission error and publishes
            // getLocationPermissionError when that is non-null; neither branch blocks the start.
            if (PermissionChecks.checkLocationPermission(false)) {
                CoreLogger.logVerbose(true, "CEM", "startEngine", "Location Permission error");
                CoreEngineError pError = PermissionChecks.getLocationPermissionError();
                if (pError != null) {
                    ErrorPublisher.getInstance().publishError(pError);
                }
            } else {
                CoreLogger.logVerbose(true, "CEM", "startEngine", "Location Permission already given");
            }

            // The activity recognition permission is only logged here; startSimulation is where a
            // missing one stops the run.
            CoreLogger.logVerbose(true, "CEM", "startEngine",
                    PermissionChecks.isActivityPermissionMissing(context) ? "Activity Recognition permission error" : "Activity Permission already given");
            String customerId = DataStore.getCustomerId(context);
            String appVersion = DataStore.getAppVersion(context);
            EngineUtils.sendUserFriendlyLog("\n\nSetting Org Id as " + customerId +
                    ", appVersion as " + appVersion +
                    ", Token as ****" +
                    ", UserId as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5) +
                    ", DeviceID as " + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5) + "\n\n", context);

            CoreLogger.logVerbose(true, "CEM", "startEngine", "executed");
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM", "startEngine", "Engine Start Exception: " + e.getLocalizedMessage());
        }
        // Reached after a successful run or after a caught exception; every early return inside
        // the try skips it.
        clearStoredPreferences();
        return true;
    }

    /**
     * Runs at normal speed by delegating with a multiplier of 1.0.
     */
    public void startSimulation(String mockFolderPath) {
        startSimulation(mockFolderPath, 1.0f);
    }

    /**
     * Any exception from the driving engine is logged with its message and not rethrown.
     */
    public void stopRecording() {
        try {
            CoreLogger.logVerbose(true, "CEM", "stopRecording",
                    "stopRecording has been called ");
            drivingEngine.stopRecording();
        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM", "stopRecording",
                    "Exception: " + e.getLocalizedMessage());
        }

    }

    /**
     * Credentials count as valid when the stored user id, device id and token decrypt to non-empty
     * strings and the stored org id is non-empty; TextUtils.isEmpty treats null as empty. If any
     * of them is empty, error 60001 is published and false is returned. The values are read
     * through the static context, and the lock on this instance serialises concurrent checks.
     */
    private boolean hasValidCredentials() {
        synchronized (this) {
            if (TextUtils.isEmpty(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(getContext()), 5)) ||
                    TextUtils.isEmpty(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(getContext()), 5)) ||
                    TextUtils.isEmpty(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getScopeToken(getContext()), 5)) ||
                    TextUtils.isEmpty(DataStore.getCustomerId(getContext()))) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(
                        60001,
                        "Driving behaviour credentials are not set"));
                CoreLogger.logVerbose(true, "CEM", "checkIDAndToken",
                        "Driving behaviour credentials not set");
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the context used by the engine. Only the first non-null context is kept.
     *
     * @param context context to be stored
     */
    public static void storeAppContext(Context context) {
        // Later calls are ignored even when they pass a different context, so rawDataBroadcast is
        // computed only once. The context is kept as given; getInstance later takes its
        // application context for the instance.
        if ((context != null) && (appContext == null)) {
            appContext = context;
            rawDataBroadcast = appContext.getPackageName() + ".rawDataBroadCast";
            CoreLogger.logVerbose(true, "CEM", "setContext", "setContext is called");
        }
    }

    /**
     * Same as {@link #startSimulation(String)}, with a speed multiplier for the simulation.
     *
     * @param mockFolderPath  folder holding the mock data
     * @param speedMultiplier speed multiplier of the simulation
     */
    public void startSimulation(String mockFolderPath, float speedMultiplier) {
        try {

            // Early returns happen in this order: a null path (only logged), location mode off
            // (10002), battery not safe (10001), then low storage (90001). The mode change for
            // status 2 sits between the battery and storage checks, so it is applied even if the
            // storage check then returns.
            if (mockFolderPath == null) {
                CoreLogger.logVerbose(true, "CEM", "startSimulation", "mockFolderPath == null, returning");
                return;
            }
            if (EngineUtils.getLocationMode(context) == Settings.Secure.LOCATION_MODE_OFF) {
                ErrorPublisher.getInstance().publishError(new CoreEngineError(
                        10002, "Location service of the phone is disabled."));

                return;
            }

            if (!BatteryUtils.isBatterySafeNow(context)) {
                EngineUtils.sendUserFriendlyLog("Battery is low,cannot start trip,  \n", context);
                ErrorPublisher.getInstance().publishError(new CoreEngineError(
                        10001, "Running on low battery"));
                return;
            }
            // When the driving engine reports status 2, its mode is set to 2 before any simulation
            // is started.
            if (drivingEngine != null && drivingEngine.hasStatus(2))
                drivingEngine.setMode(2);

            if (EngineUtils.hasInadequateExternalStorage()) {
                EngineUtils.sendUserFriendlyLog("Cannot start trip, as Device storage is low. \n", context);
                ErrorPublisher.getInstance().publishError(new CoreEngineError(
                        90001,
                        "Device is running low on storage"));
                return;
            }

            // A missing location or activity permission skips the whole block without publishing
            // an error here; the final log line still runs.
            if (hasValidCredentials() && !PermissionChecks.isLocationPermissionMissing()
                    && !PermissionChecks.isActivityPermissionMissing(context)) {
                // A simulation that is already running is not restarted; the call only logs.
                if (SimulationManager.getInstance().isSimulationStarted()) {
                    EngineUtils.sendUserFriendlyLog("Mock is already in progress!!", context);
                    return;
                }

                // The simulation starts only in IDLE mode: the driving engine enters simulation
                // first, then SimulationManager receives the path and multiplier. In SHUTDOWN mode
                // error 10004 is published, and in any other mode nothing happens.
                if (drivingEngine != null && CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.IDLE) {
                    drivingEngine.startSimulation();
                    SimulationManager.getInstance().startSimulation(mockFolderPath, speedMultiplier);
                } else if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {

                    CoreEngineError coreEngineError = new CoreEngineError(
                            10004,
                            "Engine is in shutdown mode.");
                    ErrorPublisher.getInstance().publishError(coreEngineError);

                    EngineUtils.sendUserFriendlyLog("Cannot start mock, as engine is in Shutdown mode " + coreEngineError.getErrorCode() + "\n", context);

                }
            }
            CoreLogger.logVerbose(true, "CEM", "startSimulation",
                    "Mock folder path: " + mockFolderPath + " speed multiplier:" + speedMultiplier);

        } catch (Exception e) {
            CoreLogger.logInfo(true, "CEM",
                    "startSimulation mockFolderPath API", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns false and publishes 60001 if any of the four fields is null or empty. Otherwise it
     * returns true as soon as one field differs, ignoring case, from its stored value (decrypted
     * for user id, device id and token), and false with a log when all four match. Example: stored
     * user id "abc" and new "ABC", with the other fields equal, counts as unchanged, so
     * setUserInfo returns false and stores nothing.
     */
    private boolean isUserInfoChanged(CoreEngineUserInfo coreEngineUserInfo) {
        if (!((!TextUtils.isEmpty(coreEngineUserInfo.userId)) &&
                (!TextUtils.isEmpty(coreEngineUserInfo.deviceId)) &&
                (!TextUtils.isEmpty(coreEngineUserInfo.token)) &&
                (!TextUtils.isEmpty(coreEngineUserInfo.orgId)))) {
            CoreLogger.logVerbose(true, "CEM", "validateUserInfo",
                    "Invalid credentials as User ID = " + coreEngineUserInfo.userId + " , DeviceId = " +
                            coreEngineUserInfo.deviceId + " , Token = ****" +
                            " , OrgId = " + coreEngineUserInfo.orgId);
            ErrorPublisher.getInstance().publishError(new CoreEngineError(
                    60001, "User information is invalid"));
            return false;
        }
        if (!coreEngineUserInfo.userId.equalsIgnoreCase(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5))) {
            return true;
        }

        if (!coreEngineUserInfo.deviceId.equalsIgnoreCase(
                EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5))) {
            return true;
        }

        if (!coreEngineUserInfo.orgId.equalsIgnoreCase(DataStore.getCustomerId(context))) {
            return true;
        }

        if (!coreEngineUserInfo.token.equalsIgnoreCase(EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getScopeToken(context), 5))) {
            return true;
        } else {
            CoreLogger.logVerbose(true, "CEM", "validateUserInfo",
                    "Validation failed, user info values are unchanged from previously stored values");
        }
        return false;
    }

    /**
     * Starts the simulation with a speed multiplier of 1000 / timeInterval when enabled, else 1.
     *
     * @param mockFolderPath   folder holding the mock data
     * @param enableMultiplier whether the multiplier is derived from timeInterval
     * @param timeInterval     interval used to derive the multiplier
     */
    @Deprecated
    public void startSimulation(String mockFolderPath, boolean enableMultiplier, double timeInterval) {
        // Example: a timeInterval of 250 gives 1000 / 250 = 4.0, so playback uses multiplier 4.
        // Because the division is done in double, a timeInterval of 0 gives Infinity rather than
        // throwing.
        startSimulation(mockFolderPath, enableMultiplier ? (float) (1000 / timeInterval) : 1.0f);
    }

    /**
     * The host registers these callbacks through setCoreEngineEventListener. The driving engine
     * holds the listener, and DrivingEngineBridge also hands it to each new trip processor.
     */
    public interface ICoreEngineEventListener {

        /**
         * Called with the result of a log upload.
         *
         * @param isSuccess boolean - whether the upload succeeded
         * @param fileId    long - id of the uploaded log file
         * @param msg       String - message describing the result
         */
        void onLogUploadResult(boolean isSuccess, long fileId, String msg);

        void onError(CoreEngineError coreEngineError);

        /**
         * Delivers an event generated by the engine.
         *
         * @param coreEngineEventInfo CoreEngineEventInfo - event info
         */
        void onEvent(CoreEngineEventInfo coreEngineEventInfo);

        void onInterruptedTripFound(CoreEngineTripInfo coreEngineTripInfo);

        /**
         * Called when trip recording has started.
         */
        void onRecordingStarted(CoreEngineTripInfo coreEngineTripInfo);

        void onRecordingProgress(CoreEngineTripInfo coreEngineTripInfo);

        /**
         * Called when trip recording has stopped.
         */
        void onRecordingStopped(CoreEngineTripInfo coreEngineTripInfo);

        /**
         * Called when a trip has been uploaded.
         *
         * @param tripId         - id of the uploaded trip
         * @param uploadDuration - upload duration
         */
        void onTripUploaded(String tripId, long uploadDuration);

        Notification onTripDetectionNotificationReceived();

        Notification onTripRecordingNotificationReceived();

        /**
         * Lets the host app provide the current location notification.
         *
         * @return notification to show
         */
        Notification onCurrentLocationNotificationReceived();

        String onRequestMetaData();
    }
}
