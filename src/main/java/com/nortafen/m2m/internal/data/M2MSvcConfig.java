/*
 * Holds the service settings in one serializable object that is shared through a static instance.
 * loadInstance restores that object from a file in the app cache directory, or builds defaults
 * when the file is absent or cannot be read. Setters change only memory, and save serializes the
 * whole object back to the same file. getInstance returns null until loadInstance has run.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.nortafen.m2m.M2MConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * This class is used as a key value store for settings. The settings are persisted to a file
 * in the application's cache directory.
 */
public class M2MSvcConfig implements Serializable, M2MConfig {

    /**
     * Must stay unchanged, or files written earlier can no longer be deserialized into this class.
     */
    public static final long serialVersionUID = 20190110155200L;

    /**
     * transient has no effect on static fields; static fields are never serialized.
     */
    public static final transient String TAG = "inmarket." + M2MSvcConfig.class.getSimpleName();

    /**
     * Used as the file name for the persisted configuration.
     */
    public static final transient String canonicalName = M2MSvcConfig.class.getCanonicalName();
    /**
     * Shared instance set by loadInstance and guarded by the class lock.
     */
    public static transient M2MSvcConfig instance = null;

    private String applicationUuid = null;
    private String publisherUserId = null;
    private boolean beaconOptin = true;
    private boolean foreground = true;
    private boolean background = true;
    private boolean didEverStart = false;
    private int sessionTime = 15;
    private int decisionInterval = 5;
    private int iBeaconCooldown = 60;
    private int feralBeaconCooldown = 120;
    private boolean webviewDebugging = false;
    /**
     * 20 * 60 = 1200.
     */
    private int locationLogInterval = 20 * 60;
    private List<String> proximityUuids = new LinkedList<>();
    private List<UserLocation> locationsList = new LinkedList<>();
    private String instanceId = null;
    private String instanceIdSignature = null;
    private int initInterval = 600;  // 600 sec = 10 min
    private long server_time_offset = 0;
    private int monitorSessionTime = 10;
    private int monitorSleepInterval = 60;
    /**
     * 3 * 60 = 180.
     */
    private int monitorMaxSleepInterval = 3 * 60;
    private int monitorPercentageDecay = 20;
    private int monitorExpireSeconds = 30;
    private boolean scanSyncEnabled = false;
    private int refreshLocationTimeout = 4;
    private int notificationDrawableId = android.R.drawable.star_on;
    private String notificationChannelId = null;
    private boolean geofencingEnabled = true;
    private int geofencingLocationFetchRetries = 3;
    private boolean enableLocalPushes = true;
    /**
     * A freshly built configuration starts out stopped.
     */
    private boolean stopped = true;
    private boolean demoModeOn = false;
    private boolean waitForReady = false;
    private boolean moatEnabled = false;
    @Nullable
    private String adUrl = null;
    private boolean enableDebugLog = false;
    private String strategyType = "original";
    /**
     * Generated once per new object; after that it lives in the serialized file, so it survives
     * reloads.
     */
    private String notificationSecret = UUID.randomUUID().toString();
    private boolean androidLScanningDisabled = true;
    private boolean scheduledScanJobsEnabled = false;
    private String logRequestUrlRegex = "http[s]://(dt.adsafeprotected.com|px.moatads.com).*";
    /**
     * A deserialized object gets null here when the file held no value for this field, because
     * deserialization skips field initializers; loadInstance checks for that case.
     */
    private String lastUpdatedVersion = "411";
    private List<String> deviceLogTypes = new ArrayList<>();
    private String analyticsProviders = "none";
    private String abTestsConfigJsonString;


    private M2MSvcConfig() {
    }

    /**
     * The cache directory can be cleared by the system, and the next loadInstance then falls back
     * to a default instance.
     */
    public static File getConfigFile(final Context context) {
        File file;
        file = context.getApplicationContext().getCacheDir();
        return new File(file, canonicalName);
    }

    /**
     * Returns null until loadInstance has been called once.
     */
    public synchronized static M2MSvcConfig getInstance() {
        return M2MSvcConfig.instance;
    }

    /**
     * Does its work only while the instance is null, so later calls return the cached object
     * without reading the file again.
     */
    public synchronized static M2MSvcConfig loadInstance(final Context context) {
        if (null == instance) {
            final File file = getConfigFile(context.getApplicationContext());
            if (file.exists()) {
                final Object obj = IoUtil.readObject(file);
                // Any other result from readObject, including null, leaves instance null.
                if (obj instanceof M2MSvcConfig) {
                    instance = (M2MSvcConfig) obj;
                }
                if (instance != null) {
                    // A stored object without lastUpdatedVersion is marked as not stopped and
                    // given the default version before use.
                    if (instance.lastUpdatedVersion == null) {
                        Log.m2mLogger.e("inmarket.M2M", "does not have lastUpdatedVersion");
                        instance.stopped = false;
                        instance.lastUpdatedVersion = "411";
                    } else
                        Log.m2mLogger.e("inmarket.M2M", "lastUpdatedVersion :" + instance.lastUpdatedVersion);
                } else {
                    Log.m2mLogger.e("inmarket.M2M", "Incompatible  M2MSvcConfig Class");
                }
            }
            // Covers a missing file and an unreadable or incompatible one alike, so the method
            // never returns null.
            if (null == instance) {
                instance = new M2MSvcConfig();
            }
        }
        return instance;
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void setAdUrl(@Nullable String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAnalyticsProviders(String analyticsProviders) {
        this.analyticsProviders = analyticsProviders;
    }

    public void setAndroidLScanningDisabled(boolean androidLScanningDisabled) {
        this.androidLScanningDisabled = androidLScanningDisabled;
    }

    public void setApplicationUuid(final String applicationUuid) {
        this.applicationUuid = applicationUuid;
    }

    public M2MSvcConfig setBackground(final boolean value) {
        this.background = value;
        return this;
    }

    public M2MSvcConfig setBeaconOptin(final boolean value) {
        this.beaconOptin = value;
        return this;
    }

    public M2MSvcConfig setDecisionInterval(final int decisionInterval) {
        this.decisionInterval = decisionInterval;
        return this;
    }

    public void setDemoModeOn(boolean demoModeOn) {
        this.demoModeOn = demoModeOn;
    }

    public void setDeviceLogTypes(List<String> deviceLogTypes) {
        // Stores the caller's list by reference; getDeviceLogTypes returns that same list.
        this.deviceLogTypes = deviceLogTypes;
    }

    public void setDidEverStart(final boolean didEverStart) {
        this.didEverStart = didEverStart;
    }

    public void setEnableDebugLog(boolean enableDebugLog) {
        this.enableDebugLog = enableDebugLog;
    }

    public void setFeralBeaconCooldown(int feralBeaconCooldown) {
        this.feralBeaconCooldown = feralBeaconCooldown;
    }

    public M2MSvcConfig setForeground(final boolean value) {
        this.foreground = value;
        return this;
    }

    public void setGeofencingLocationFetchRetries(int geofencingLocationFetchRetries) {
        this.geofencingLocationFetchRetries = geofencingLocationFetchRetries;
    }

    public M2MSvcConfig setIBeaconCooldown(final int iBeaconCooldown) {
        this.iBeaconCooldown = iBeaconCooldown;
        return this;
    }

    public void setInitInterval(int initInterval) {
        this.initInterval = initInterval;
    }

    /**
     * @param instanceId Value to use for the instanceId.
     */
    public M2MSvcConfig setInstanceId(final String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    /**
     * @param instanceIdSignature Value to use for the instanceId signature
     */
    public M2MSvcConfig setInstanceIdSignature(final String instanceIdSignature) {
        this.instanceIdSignature = instanceIdSignature;
        return this;
    }

    public void setLocationLogInterval(int locationLogInterval) {
        this.locationLogInterval = locationLogInterval;
    }

    public void setLogRequestUrlRegex(String logRequestUrlRegex) {
        this.logRequestUrlRegex = logRequestUrlRegex;
    }

    public void setMoatEnabled(boolean moatEnabled) {
        this.moatEnabled = moatEnabled;
    }

    public void setMonitorExpireSeconds(int monitorExpireSeconds) {
        this.monitorExpireSeconds = monitorExpireSeconds;
    }

    public void setMonitorMaxSleepInterval(int monitorMaxSleepInterval) {
        this.monitorMaxSleepInterval = monitorMaxSleepInterval;
    }

    public void setMonitorPercentageDecay(int monitorPercentageDecay) {
        this.monitorPercentageDecay = monitorPercentageDecay;
    }

    public void setMonitorSessionTime(int monitorSessionTime) {
        this.monitorSessionTime = monitorSessionTime;
    }

    public void setMonitorSleepInterval(int monitorSleepInterval) {
        this.monitorSleepInterval = monitorSleepInterval;
    }

    /**
     * Locks the class, the same lock the static synchronized methods hold, so a save cannot
     * interleave with loadInstance or getInstance. The whole object, including every setter change
     * since the last save, is written in one call.
     */
    public M2MSvcConfig save(final Context context) {
        synchronized (M2MSvcConfig.class) {
            Log.m2mLogger.e("inmarket.M2M", "Stop Flag is " + this.stopped);
            IoUtil.writeObject(M2MSvcConfig.getConfigFile(context.getApplicationContext()), this);
            return this;
        }
    }

    public void setNotificationChannelId(String notificationChannelId) {
        this.notificationChannelId = notificationChannelId;
    }

    public String getAbTestsConfigJsonString() {
        return abTestsConfigJsonString;
    }

    public void setGeofencingEnabled(boolean enable) {
        this.geofencingEnabled = enable;
    }

    @Nullable
    public String getAdUrl() {
        return adUrl;
    }

    public void setEnableLocalPushes(boolean enable) {
        this.enableLocalPushes = enable;
    }

    public String getAnalyticsProviders() {
        return analyticsProviders;
    }

    /**
     * Also passes the value to PublisherUserIdPreference, so the ID is kept there as well as in
     * this object.
     */
    public void setPublisherUserId(String publisherUserId) {
        this.publisherUserId = publisherUserId;
        PublisherUserIdPreference.Companion.setPublisherUserId(publisherUserId);
    }

    /**
     * @return The application UUID.
     */
    public String getApplicationUuid() {
        return this.applicationUuid;
    }

    public void setRefreshLocationTimeout(int refreshLocationTimeout) {
        this.refreshLocationTimeout = refreshLocationTimeout;
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    public void setScanSyncEnabled(Boolean scanSyncEnabled) {
        this.scanSyncEnabled = scanSyncEnabled;
    }

    public List<String> getDeviceLogTypes() {
        return this.deviceLogTypes;
    }

    public void setScheduledScanJobsEnabled(boolean scheduledScanJobsEnabled) {
        this.scheduledScanJobsEnabled = scheduledScanJobsEnabled;
    }

    public int getGeofencingLocationFetchRetries() {
        return geofencingLocationFetchRetries;
    }

    public void setServerTimeOffset(long server_time_offset) {
        this.server_time_offset = server_time_offset;
    }

    public int getInitInterval() {
        return this.initInterval;
    }

    public M2MSvcConfig setSessionTime(final int sessionTime) {
        this.sessionTime = sessionTime;
        return this;
    }

    /**
     * @return True if enabled.
     */
    @Override
    public boolean isDemoModeOn() {
        return demoModeOn;
    }

    /**
     * @return True if geofencing is enabled.
     */
    @Override
    public boolean isOptedInForGeofencing() {
        return geofencingEnabled;
    }

    /**
     * @return True if push is enabled.
     */
    @Override
    public boolean isOptedInForPush() {
        return enableLocalPushes;
    }

    /**
     * @return True if wait for ready is enabled.
     */
    @Override
    public boolean isWaitForReady() {
        return waitForReady;
    }

    /**
     * @return The instanceId or null.
     */
    public String getInstanceId() {
        return this.instanceId;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * @return The instanceId signature or null.
     */
    public String getInstanceIdSignature() {
        return this.instanceIdSignature;
    }

    public void setWaitForReady(boolean waitForReady) {
        this.waitForReady = waitForReady;
    }

    /**
     * @return The interval for logging location.
     */
    public int getLocationLogInterval() {
        return locationLogInterval;
    }

    public void setWebviewDebugging(boolean enableWebviewDebugging) {
        this.webviewDebugging = enableWebviewDebugging;
    }

    public String getLogRequestUrlRegex() {
        return logRequestUrlRegex;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public int getNotificationDrawableId() {
        return notificationDrawableId;
    }

    /**
     * @return The notification secret.
     */
    public String getNotificationSecret() {
        return this.notificationSecret;
    }

    /**
     * Returns the live list, so changes to it are saved with this object on the next save.
     */
    public List<String> getProximityUuids() {
        return this.proximityUuids;
    }

    /**
     * @return The publisher User Id.
     */
    public String getPublisherUserId() {
        return this.publisherUserId;
    }

    public boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isWebviewDebugging() {
        return webviewDebugging;
    }

    public void setAbTestsConfigJsonString(String abTestsConfigJsonString) {
        this.abTestsConfigJsonString = abTestsConfigJsonString;
    }
}
