/*
 * Holds process-wide SDK runtime state in one lazily created singleton. It mixes in-memory fields
 * (context, ids, flags, retry counters, beacon sleep state) with values persisted in the
 * "m2m_state" SharedPreferences file (init timestamp, device and server UUIDs). The instance
 * methods that touch preferences reach them through getInstance().getAppContext(), so
 * setAppContext must run first; until then the UUID getters return null and setDeviceUuid writes
 * nothing. Keywords are kept as one JSON object string in "m2m_keywords", and the local
 * notification switch in "notification_prefs". Decision data is created on first request and bound
 * to this state.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class State {
    /**
     * Always the application context once setAppContext has run, never an activity; null before
     * that.
     */
    public Context appContext = null;
    public boolean enabled = true;
    public String advertisingId = null;
    public String sessionId = null;
    public String appKey = null;
    /**
     * Default notification icon, a platform drawable, used until something assigns another
     * resource id.
     */
    public int notificationIcon = android.R.drawable.star_on;
    public M2mConstants.initReason initReason;
    public DecisionData decisionData;
    public boolean running = false;
    public boolean initialized = false;
    /**
     * Starts as a reference to null, so getCurrentActivity returns null instead of throwing before
     * any activity is set; the weak reference lets a finished activity be collected.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    /**
     * Starts at 1, and resetSessionCount puts it back to 1, not 0.
     */
    public int sessionCount = 1;
    public M2MListenerManager listenerManager = new M2MListenerManager();
    /**
     * Retry counters cycle through 0..3 through the increment methods below.
     */
    public int connectRetries = 0;
    public int scanRetries = 0;
    public boolean monitoring = true;
    public boolean paused = false;

    //beacon sleep states
    public enum BEACON_SLEEP_STATE { REGULAR_BEACON_SLEEP, INSIDE_GEOFENCE_RESET_BEACON_SLEEP, BEACON_SLEEP_DECAY }
    public BEACON_SLEEP_STATE beaconSleepState = BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;

    public HashMap<String, String> keywords = null;

    public static State instance;
    public static final String TAG = State.class.getCanonicalName();
    public boolean active = true;

    private State() {

    }

    /**
     * Static so it can be called without the singleton; commit() writes synchronously.
     * isInitIntervalExpired2 reads this value back as seconds since the epoch.
     */
    public static void saveInitTimestamp(final Context c, final long ts) {
        final SharedPreferences prefs = c.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("initTimestamp", ts);
        editor.commit();
    }

    /**
     * Synchronized so two threads making the first call cannot each create a separate State.
     */
    public static synchronized State getInstance() {
        if (instance == null) {
            instance = new State();
        }
        return instance;
    }

    /**
     * Returns true when no timestamp was ever saved. Otherwise it is not expired while lastInit +
     * interval >= now, all in seconds. Example: saved 1000, interval 300: at 1300 the result is
     * false, at 1301 it is true.
     */
    public static boolean isInitIntervalExpired2(Context c) {
        Log.debug(TAG, "entering State::isInitIntervalExpired()");
        SharedPreferences prefs = c.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
        boolean retVal = true;

        if (prefs.contains("initTimestamp")) {
            final M2MSvcConfig cfg = M2MSvcConfig.loadInstance(c);
            final long  lastInitSec = prefs.getLong("initTimestamp", 0);
            final long exptSec = cfg.getInitInterval();
            final long currTS = System.currentTimeMillis()/1000;
            if (lastInitSec + exptSec >= currTS) {
                retVal = false;
            }
        }
        return retVal;
    }

    public void resetConnectRetries() {
        this.connectRetries = 0;
    }

    public void resetScanRetries() {
        this.scanRetries = 0;
    }

    public void setBeaconSleepState(BEACON_SLEEP_STATE s) {
        this.beaconSleepState = s;
    }

    /**
     * Keeps the application context rather than the caller's, so holding it does not pin an
     * activity; returns the stored value for chaining.
     */
    public Context setAppContext(final Context ctx) {
        appContext = ctx.getApplicationContext();
        return appContext;
    }

    public void setCurrentActivity(final Activity a) {
        currentActivity = new WeakReference<Activity>(a);
    }

    /**
     * A null uuid is stored as "". Without an app context nothing is written. Any exception is
     * printed and swallowed, and the log line still runs.
     */
    public void setDeviceUuid(final String uuidSource, final String uuid) {
        try {
            String deviceUuid = uuid != null ? uuid : "";
            Context context = State.getInstance().getAppContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("device_uuid", deviceUuid);
                editor.putString("device_uuid_source", uuidSource);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the source back from preferences, so this logs null when no context was set.
        android.util.Log.d(TAG, "setDeviceUuid: "+getDeviceUuidSource());
    }

    public void setInitialized(final boolean initialized) {
        this.initialized = initialized;
    }

    public void setMonitoring(final boolean val) {
        monitoring = val;
    }
    public void setInitReason(final M2mConstants.initReason why) {
        this.initReason = why;
    }

    public void setServerUuid(final String uuid) {
        SharedPreferences prefs = State.getInstance().getAppContext().getSharedPreferences(
                "m2m_state", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("server_uuid", uuid);
        editor.commit();
    }

    /**
     * Clears the interstitial handler, the last local push handler and the completion payload on
     * the decision data, creating it first if needed.
     */
    public void resetDecisionData() {
        try {
            getDecisionData().setInterstitialActionHandler2(null);
            getDecisionData().setLastLocalPushHandler2(null);
            getDecisionData().setCompleteActionPayload(null);
        } catch (JSONException e) {
            Log.error(TAG, "JSONException", e);
        }
    }

    public void resetSessionCount() {
        this.sessionCount = 1;
    }

    public BEACON_SLEEP_STATE getBeaconSleepState() {
        return beaconSleepState;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }


    /**
     * Lazily created under the instance lock; DecisionData receives this State.
     */
    public synchronized DecisionData getDecisionData() {
        if (decisionData == null) {
            decisionData = DecisionData.getInstance(this);
        }
        return decisionData;
    }

    /**
     * Null when no app context is set or the key was never written.
     */
    public String getDeviceUuid() {
        String deviceUuid = null;
        Context context = State.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
            deviceUuid = prefs.getString("device_uuid", null);
        }
        return deviceUuid;
    }

    public String getDeviceUuidSource() {
        String deviceUuidSource = null;
        Context context = State.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
            deviceUuidSource = prefs.getString("device_uuid_source", null);
        }
        return deviceUuidSource;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public M2MListenerManager getListenerManager() {
        return listenerManager;
    }

    /**
     * Reads the "local" flag, which defaults to true when it was never stored.
     */
    public synchronized boolean isLocalNotificationsEnabled() {
            Context context = appContext.getApplicationContext();
            String PREF_NOTIFICATION_ENABLED = "notification_prefs";

            SharedPreferences prefs =
                    context.getSharedPreferences(
                            PREF_NOTIFICATION_ENABLED,
                            Context.MODE_PRIVATE);

            return prefs.getBoolean("local", true);
    }
    /**
     * Parses storage on every call, so edits to the returned map are not persisted; null when
     * loading fails.
     */
    public HashMap<String, String> getKeywords(){
        return (HashMap<String, String>) loadKeywords();
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getAdvertisingId() {
        return advertisingId;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public int getConnectRetries() {
        return connectRetries;
    }

    public int getScanRetries() {
        return scanRetries;
    }

    public String getServerUuid() {
        String serverUuid = null;
        Context context = State.getInstance().getAppContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
            serverUuid = prefs.getString("server_uuid", null);
        }
        return serverUuid;
    }

    /**
     * Wraps instead of growing: starting from 0, successive calls give 1, 2, 3, then 0.
     */
    public void incrementConnectRetries() {
        connectRetries += 1;
        if(connectRetries > 3) {
            resetConnectRetries();
        }
    }

    public void incrementScanRetries() {
        scanRetries += 1;
        if(scanRetries > 3) {
            resetScanRetries();
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True only if a running process with FOREGROUND importance has the app's package name. The
     * system service comes from ctx, but the package name comes from appContext. A null process
     * list gives false.
     */
    public boolean isAppInForeground(final Context ctx) {
        boolean isInForeground = false;

        synchronized (this) {
                ActivityManager activityManager =
                        (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    final String packageName = appContext.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && appProcess.processName.equals(packageName)) {
                            isInForeground = true;
                            break;
                        }
                    }
                }
        }

        return  isInForeground;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * A missing "keywords" entry defaults to "{}", which yields an empty map. Values are read with
     * getString. Any exception, such as a null appContext or malformed JSON, logs a warning and
     * returns null.
     */
    public final Map<String, String> loadKeywords(){
        try {
            Map<String, String> loadedKeywords = new HashMap<String, String>();
            SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                String keywordsString = sharedPreferences.getString("keywords", (new JSONObject()).toString());
                JSONObject obj = new JSONObject(keywordsString);
                Iterator<?> keys = obj.keys();
                while(keys.hasNext() ) {
                    String key = (String)keys.next();
                    String value = obj.getString(key);
                    loadedKeywords.put(key, value);
                }
            }

            return loadedKeywords;
        } catch(Exception e) {
            Log.warn(TAG, "Context in State was null, most likely M2MBeaconMonitor methods have yet to be called.");
            return null;
        }
    }

}
