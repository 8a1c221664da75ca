/*
 * Static coordinator for starting and running the M2M service. initialise decides, under the class
 * lock, whether an init may start. doInit then runs an AsyncTask that resolves a device id in the
 * background and then launches the publisher init network request. postInit and postInitFailure
 * clear initActive and call updateServiceState, which checks location permission, stored ids and
 * ScanSense before restoring the last local push and starting the location fix service. The
 * methods share the initActive flag, the lifecycle callbacks, the dependency holder and the app
 * context held by State. registerLifecycleCallbacks needs that context to be set first.
 */
package com.nortafen.m2m.internal;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nortafen.UserLanguage;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.network.DeviceLogEventNetTask;
import com.nortafen.m2m.internal.network.FlexibleMomentsNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.preferences.PermissionsChange;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.M2MUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.util.UiUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;

import org.json.JSONObject;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class M2MServiceUtil {
    /**
     * Null until the first getDependencies call, which creates the holder and injects it.
     */
    public static M2MServiceUtilDependencies dependencies;

    public static final String tag;
    /**
     * Non-null once the callbacks have been registered with the Application.
     * registerLifecycleCallbacks checks it under the class lock, so registration happens at most
     * once per process.
     */
    public static ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * True from the moment an init is claimed until postInit or postInitFailure clears it.
     * initialise tests and sets it together under the class lock. doInit sets it without checking
     * it.
     */
    public static volatile boolean initActive;
    public static String cachedDeviceId = null;
    public static final String hpmTag;

    public static AlertDialog dialog = null;

    private M2MServiceUtil() { }

    static {
        tag = "examplevendor." + M2MServiceUtil.class.getSimpleName();

        initActive = false;

        // Relies on tag having been assigned earlier in this block, since static initializers run
        // in order.
        hpmTag = M2MServiceUtil.tag + "-HPM";
    }

    /**
     * Initialize the M2M Service.
     *
     * @param context The context of the application.
     */
    public static void init(final Context context) {
        // Bypasses the interval, active-init and language checks in initialise and starts an init
        // at once, with no success or error listeners.
        M2MServiceUtil.doInit(context, null, null);
    }

    /**
     * Initialize the M2M Service in a background thread.
     *
     * This method, unlike {@link #init(Context)}, can be called
     * on the main thread of the client application, because the offending code will
     * be run inside a background thread.
     *
     * @param context
     * @param forceInitFlag
     */
    public static void initInBackground(final Context context, final boolean forceInitFlag) {
        // Runs on the ExecutorUtil pool. Any Exception from initialise is caught and only logged
        // in initSafely, so the caller never learns of a failure.
        ExecutorUtil.execute(new Runnable() {
            public void run() {
                initSafely(context, forceInitFlag);
            }
        });
    }

    public static void initSafely(final Context context, final boolean forceInitFlag) {
        try {
            M2MServiceUtil.initialise(context, forceInitFlag);
        } catch (final Exception e) {
            Log.errorException(M2MServiceUtil.tag, e.getMessage(), e);
        }
    }

    public static void postInit(final Context context) {
        // Success path of an init. The application uuid in the log line is read from the stored
        // configuration.
        Log.publicLog.info("examplevendor.M2M", "M2MSDK " + M2MBeaconMonitor.getVersion() + " initialised with ApplicationUuid " + M2MSvcConfig.loadInstance(context).getApplicationUuid());
        Log.verbose(M2MServiceUtil.tag, "postInit() - entering");
        // Must be cleared, or every later initialise would skip the init unless the user language
        // changed, because even a forced init requires no init to be active.
        M2MServiceUtil.initActive = false;
        updateServiceState(context.getApplicationContext());
        final M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // The listener is told the service stopped or started according to the config's stopped
        // flag, the same flag runPublisherInit sends with the request.
        if (config.isStopped()) {
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onM2MServiceStopped();
        } else {
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onStartM2MService();
        }
    }

    public static void postInitFailure(final Context context) {
        Log.verbose(M2MServiceUtil.tag, "postInitFailure() - entering");
        // Clears the flag just as postInit does, so a failed init does not block retries. No
        // listener is notified on this path.
        M2MServiceUtil.initActive = false;
        updateServiceState(context.getApplicationContext());
    }

    /**
     * Applies three gates in order: location permission, both instance id and application uuid
     * present in config, and ScanSense off. Only past all three are the lifecycle callbacks
     * registered, the last local push restored and the location fix service started.
     */
    public static void updateServiceState(Context context) {
        Log.verbose(M2MServiceUtil.tag, "updateServiceState() - " + "entered");
        // Stored before any early return, so later code that reads the context from State, such as
        // registerLifecycleCallbacks and restorePushNotification, has it.
        com.nortafen.m2m.internal.State.getInstance().setAppContext(context);
        if (!M2MBeaconMonitor.hasLocationPermission()) {
            Log.verbose(M2MServiceUtil.tag, "updateServiceState() - " + "no location perm, so returning");
            return;
        }
        final M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // A missing instance id or application uuid means no init has completed, so there is
        // nothing to resume.
        if (config.getInstanceId() == null || config.getApplicationUuid() == null) {
            Log.verbose(M2MServiceUtil.tag, "updateServiceState() - " + "M2M never started, so returning");
            return;
        }
        if (!M2MBeaconMonitor.isScanSenseOff()) {
            Log.publicLog.debug("examplevendor.M2M", "ScanSense Running");
            return;
        }
        M2MServiceUtil.registerLifecycleCallbacks();
        // A failure here is sent to the server as a "log" entry and logged locally. It does not
        // stop the location fix service from starting below.
        try {
            M2MServiceUtil.restorePushNotification();
        } catch (final Exception ex) {
            M2MServiceUtil.sendExceptionLog(context, "log", ex);
            Log.errorException(M2MServiceUtil.tag, "Exception occurred in restorePushNotification()", ex);
        }
        Log.verbose(M2MServiceUtil.tag, "updateServiceState() - " + "START LOCATION FIX SERVICE FROM UPDATE");
        LocationManager.startLocationFixService(context.getApplicationContext());
    }

    /**
     * Warns when no notification channel id is set while the app targets Android O (SDK 26) or greater.
     *
     * @param context
     */
    public static void checkNotificationChannel(final Context context) {
        final M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        if (context.getApplicationInfo().targetSdkVersion >= 26 && config.getNotificationChannelId() == null) {
            Log.publicLog.warn(M2MServiceUtil.tag, "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, in order to receive notifications on Android O devices");
        }
    }

    public static void initialise(final Context context, final boolean forceInitFlag) {
        // Uses the State class of this package, the same one referred to elsewhere by its full
        // name.
        final boolean hasTimedOut = State.isInitIntervalExpired2(context);
        final String logMsgPrefix = "_initialise(context,forceInitFlag:" + forceInitFlag + ") - ";
        // Forcing only overrides the interval; whether an init is already active is still checked
        // below.
        final boolean allowedInit = forceInitFlag || hasTimedOut;
        // Needs the app context already stored in State, because registration casts it to
        // Application.
        M2MServiceUtil.registerLifecycleCallbacks();
        Log.verbose(M2MServiceUtil.tag, logMsgPrefix + "!isInitActive? " + Boolean.toString(!M2MServiceUtil.initActive) + ", expiredInit? " + hasTimedOut);
        UserLanguage userLanguage = UserLanguage.INSTANCE;
        Log.verbose(M2MServiceUtil.tag, "locale:" + userLanguage.getLanguage());
        // The language must be loaded before hasLanguageChanged is queried inside the lock.
        userLanguage.loadLanguage();
        final boolean willInit;
        // The test and the claim of initActive happen in one locked step, so two concurrent
        // callers cannot both pass. Example: force false, interval expired and no active init
        // gives true and claims the flag. Force true with an init active gives false. A changed
        // language gives true even while initActive is true.
        synchronized (M2MServiceUtil.class) {
            willInit = (allowedInit && !M2MServiceUtil.initActive) || userLanguage.hasLanguageChanged();
            if (willInit) {
                M2MServiceUtil.initActive = true;
            }
        }
        if (willInit) {
            Log.debug(M2MServiceUtil.tag, logMsgPrefix + "WILL INIT");
            Log.debug(M2MServiceUtil.class.getCanonicalName(), "DO init, forceInitFlag " + forceInitFlag);
            com.nortafen.m2m.internal.State.getInstance().setInitReason(M2mConstants.initReason.M2M_START);
            // initActive now stays true until postInit or postInitFailure runs.
            M2MServiceUtil.doInit(context, null, null);
            return;
        }
        Log.verbose(M2MServiceUtil.tag, logMsgPrefix + "WILL NOT INIT");
        // When no init starts, the service state is still re-evaluated from the saved
        // configuration.
        M2MServiceUtil.updateServiceState(context.getApplicationContext());
    }

    public static void fetchFlexibleMoments(final String time) {
        M2MServiceUtil.fetchFlexibleMomentsNear(time);
    }

    public static void fetchFlexibleMomentsNear(final String key) {
        // The location request below uses this context, so State must already hold one.
        final Context context = com.nortafen.m2m.internal.State.getInstance().getAppContext();
        // Only one FlexibleMomentsNetTask may run at a time. A second request is not queued; it is
        // rejected with error -444, which goes to the listeners.
        if (ExecutorUtil.isTaskRunning(FlexibleMomentsNetTask.class)) {
            final M2MError error = new M2MError(-444, "Already have an active Flexible Moments Request");
            Log.publicLog.error("examplevendor.M2M", "Error:" + error.toJson().toString());
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onError(error.toJson());
            return;
        }
        // With location permission the request is held until a location arrives and is then sent
        // with it. Without permission it is sent at once with a null location.
        if (M2MBeaconMonitor.hasLocationPermission()) {
            LocationManager.getInstance(context).requestLocation(context, new LocationManager.LocationCallback() {
                @Override
                public void onLocation(final Location location) {
                    M2MServiceUtil.fetchFlexibleMomentsAt(key, location);
                }
            });
        } else {
            M2MServiceUtil.sendFlexibleMoments(key, null);
        }
    }

    public static void fetchFlexibleMomentsAt(final String key, final Location location) {
        M2MServiceUtil.sendFlexibleMoments(key, location);
    }

    public static void sendFlexibleMoments(final String key, final Location location) {
        final FlexibleMomentsNetTask task = new FlexibleMomentsNetTask();
        task.location = location;
        task.key = key;
        // The success listener still inspects the task's status, because a completed request can
        // carry a negative code that handleFlexibleStatus turns into an error.
        task.setSuccessListener(() -> M2MServiceUtil.handleFlexibleStatus(task));
        task.setErrorListener(m2MError -> M2MServiceUtil.reportFlexibleError(m2MError));
        ExecutorUtil.executeNetTask(task);
    }

    public static void handleFlexibleStatus(final FlexibleMomentsNetTask task) {
        final OkNetworkTask.Status status = task.status;
        final int code = status.code;
        // Negative codes become M2MError objects carrying the status message and are sent to the
        // listeners. Zero or positive codes produce no callback here.
        if (code < 0) {
            final M2MError error = new M2MError(code, status.message);
            Log.publicLog.error("examplevendor.M2M", "Flexible Error:" + error.toJson().toString());
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onError(error.toJson());
        }
    }

    /**
     * Error path for the request itself, as opposed to a negative status on a completed request.
     * The error JSON goes to the listeners unchanged.
     */
    public static void reportFlexibleError(final M2MError error) {
        final JSONObject object = error.toJson();
        Log.publicLog.error("examplevendor.M2M", "onError For Flexible:" + error.toJson().toString());
        com.nortafen.m2m.internal.State.getInstance().getListenerManager().onError(object);
    }

    public static AlertDialog getDialog() {
        return M2MServiceUtil.dialog;
    }

    public static void registerLifecycleCallbacks() {
        synchronized (M2MServiceUtil.class) {
            if (M2MServiceUtil.lifecycleCallbacks == null) {
                // Casts State's context, reduced to its application context, to Application. A
                // null context in State would throw NullPointerException here.
                final Application application = (Application) com.nortafen.m2m.internal.State.getInstance().getAppContext().getApplicationContext();
                M2MServiceUtil.lifecycleCallbacks = new ActivityLifecycleCallbacks();
                application.registerActivityLifecycleCallbacks(M2MServiceUtil.lifecycleCallbacks);
            }
        }
    }

    /**
     * Adds a random "m2m.sign.uuid" value and its HMAC signature "m2m.sign.hmac" to the intent.
     *
     * @param context
     * @param notificationIntent
     */
    public static void signIntent(final Context context, final Intent notificationIntent) {
        final M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // A new random uuid on each call gives every intent its own token. Anyone holding the
        // notification secret can recompute the HMAC-SHA1 of the uuid and compare it with
        // "m2m.sign.hmac".
        final String uuid = UUID.randomUUID().toString();
        final String hmac = computeHmac("HmacSHA1", uuid, config.getNotificationSecret());
        notificationIntent.putExtra("m2m.sign.uuid", uuid);
        notificationIntent.putExtra("m2m.sign.hmac", hmac);
    }

    /**
     * Chooses a device identifier and records its kind in State. A normal advertising id is stored
     * as ANDROID_ADID. An all-zero advertising id is replaced by the server uuid as SERVER_ID, or
     * else by a random SESSION_ID. When no advertising id is found, Settings.Secure "android_id"
     * is stored as ANDROID_ID.
     */
    public static String resolveDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = getAdvertisingId(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception leaves the empty string as the result, with no fallback to android_id.
            return deviceId;
        }
        if (deviceId != null) {
            try {
                if (deviceId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                    Log.verbose(M2MServiceUtil.tag, "Zeros Ad ID: " + deviceId);
                    final String serverUuid = com.nortafen.m2m.internal.State.getInstance().getServerUuid();
                    if (serverUuid != null) {
                        com.nortafen.m2m.internal.State.getInstance().setDeviceUuid("SERVER_ID", serverUuid);
                        // The return value stays the zero advertising id; the substitute is only
                        // stored in State.
                        return deviceId;
                    }
                    com.nortafen.m2m.internal.State.getInstance().setDeviceUuid("SESSION_ID", UUID.randomUUID().toString());
                    return deviceId;
                }
                // An exception while storing is printed, and the advertising id is still returned.
                com.nortafen.m2m.internal.State.getInstance().setDeviceUuid("ANDROID_ADID", deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return deviceId;
        }
        try {
            // Reached when getAdvertisingId returns null, for example when Play Services is
            // unavailable or the lookup threw one of the exceptions it catches.
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            com.nortafen.m2m.internal.State.getInstance().setDeviceUuid("ANDROID_ID", deviceId);
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return deviceId;
    }

    public static SharedPreferences getMiscPrefs(final Context context) {
        return context.getApplicationContext().getSharedPreferences("m2m_misc", Context.MODE_PRIVATE);
    }

    public static void doInit(final Context context, final OkNetworkTask.SuccessListener preDoInitRun, final OkNetworkTask.ErrorListener doInitError) {
        Log.verbose(M2MServiceUtil.tag, "doInit() - entering");
        Log.verbose(M2MServiceUtil.tag, "doInit() - entering");
        if (context == null) {
            return;
        }
        // Set without checking whether an init is already active, so an init() call starts a new
        // task regardless.
        M2MServiceUtil.initActive = true;
        // Publisher init is started from onPostExecute, after the background id lookup has
        // finished.
        createInitTask(context, preDoInitRun, doInitError).execute();
    }

    public static AsyncTask<Void, Void, Void> createInitTask(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        // The advertising id lookup blocks and must not run on the main thread. That is why this
        // runnable goes into doInBackground.
        final Runnable determineUuidTask = createDetermineUuidTask(context);
        final Runnable createPublisherInitTask = createPublisherInitTask(context, successListener, errorListener);
        // The order is fixed: the device uuid is stored in State before PublisherInitNetTask is
        // created in onPostExecute.
        return new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(final Void... params) {
                determineUuidTask.run();
                return null;
            }

            @Override
            public void onPostExecute(final Void result) {
                createPublisherInitTask.run();
            }
        };
    }

    /**
     * Silently restores the last local push notification, and obtains an M2MWebView to trigger
     * preloading when an engagement is ready or the web view state is undefined.
     */
    public static void restorePushNotification() {
        try {
            final DecisionData decisionData = com.nortafen.m2m.internal.State.getInstance().getDecisionData();
            final JSONObject lastLocalPushHandler = decisionData.getLastLocalPushHandler();
            // opt returns null for an absent key, so an empty handler object skips the restore.
            final boolean hasLastPushType = lastLocalPushHandler.opt("type") != null;
            Log.verbose(M2MServiceUtil.tag, "restorePushNotification() - lastLocalPushHandler.type != null? " + hasLastPushType);
            if (hasLastPushType) {
                // The cast assumes the factory builds a LocalPushActionHandler from this JSON.
                // Only ActionHandlerFactoryException is caught below; any other exception
                // propagates to the caller, and updateServiceState catches it.
                final LocalPushActionHandler actionHandler = (LocalPushActionHandler) ActionHandler.Type.factoryObject(decisionData.getLastLocalPushHandler());
                actionHandler.setHandlerContext(new ActionHandlerContext(com.nortafen.m2m.internal.State.getInstance().getAppContext()));
                actionHandler.setSilent(true);
                ExecutorUtil.execute(actionHandler);
            }
            final boolean engagementReady = M2MBeaconMonitor.isEngagementReady();
            Log.verbose(M2MServiceUtil.tag, "restorePushNotification() - engagementReady? " + engagementReady);
            final boolean webviewStateUndefined = M2MWebView.getState() == M2MWebView.State.UNDEFINED;
            Log.verbose(M2MServiceUtil.tag, "restorePushNotification() - webviewStateUndefined? " + webviewStateUndefined);
            // Preloading is triggered when an engagement is ready or the web view has never been
            // set up.
            if (engagementReady || webviewStateUndefined) {
                Log.verbose(M2MServiceUtil.tag, "restorePushNotification() - " + "obtaining an M2MWebView instance to trigger preloading");
                final Context context = com.nortafen.m2m.internal.State.getInstance().getAppContext();
                // Posted to the main looper because an Android WebView must be created and used on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        M2MServiceUtil.preloadWebView(context);
                    }
                });
            }
        } catch (ActionHandlerFactoryException ex) {
            Log.warnException(M2MServiceUtil.tag, "ActionHandlerFactoryException", ex);
        }
    }

    public static void preloadWebView(final Context context) {
        final M2MWebView testWebView;
        try {
            // Unsupported devices, and any exception while getting the instance, end the preload
            // without logging or error.
            if (!PackageUtil.isWebViewSupported(context)) {
                return;
            }
            testWebView = M2MWebView.getInstance(context);
        } catch (Exception ex) {
            return;
        }
        // The listener removes itself after the first finished load, so finishPreload runs once
        // for this registration and the listener is not kept.
        testWebView.getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
            @Override
            public void loadFinished(final M2MWebView m2MWebView) {
                m2MWebView.finishPreload();
                if (m2MWebView.getWebViewClient() != null) {
                    m2MWebView.getWebViewClient().removeListener(this);
                }
            }
        });
    }

    /**
     * Launches the interstitial from the decision data when there is one and the web view is not
     * already showing or preloading; otherwise runs the deferred actions.
     *
     * @param context
     */
    public static void maybeShowInterstitial(final Context context) {
        State state = State.getInstance();
        M2MWebView.State webViewState = M2MWebView.getState();

        Log.verbose(M2MServiceUtil.tag, "maybeShowInterstitial() - M2MWebView.state == " + webViewState + ".");
        // A view that is showing or preloading already owns the interstitial flow, so nothing is
        // launched and the deferred actions are not run either.
        if (webViewState == M2MWebView.State.SHOWING || webViewState == M2MWebView.State.PRELOADING) {
            Log.verbose(M2MServiceUtil.tag, "maybeShowInterstitial() - M2MWebView.state == " + webViewState + ", so not going to try anything redundant");
            return;
        }
        JSONObject interstitialActionHandler = state.getDecisionData().getInterstitialActionHandler();
        Log.verbose(M2MServiceUtil.tag, "maybeShowInterstitial() - interstitial object from decision data: " + interstitialActionHandler);
        // Three conditions must all hold: monitoring is on, the handler has a type, and that type
        // equals "display_interstitial" ignoring case. Otherwise the deferred actions run.
        if (state.isMonitoring() && interstitialActionHandler.opt("type") != null &&
                interstitialActionHandler.optString("type").equalsIgnoreCase("display_interstitial")) {
            try {
                DisplayInterstitialActionHandler actionHandler = (DisplayInterstitialActionHandler) ActionHandler.Type.factoryObject(interstitialActionHandler);
                Log.verbose(M2MServiceUtil.tag, "maybeShowInterstitial() - Attempting to launch interstitial page");
                ActionHandlerContext actionHandlerContext = new ActionHandlerContext();
                actionHandlerContext.setContext(context);
                // setHandlerContext returns the handler itself, so the configured handler is what
                // gets executed.
                ExecutorUtil.execute(actionHandler.setHandlerContext(actionHandlerContext));
            } catch (ActionHandlerFactoryException e) {
                Log.warnException(M2MServiceUtil.tag, "maybeShowInterstitial() - ActionHandlerFactoryException", e);
            }
        } else {
            Log.verbose(M2MServiceUtil.tag, "maybeShowInterstitial() - No interstitial page, instead executing the deferred actions");
            // Waiting blocks, so it is moved onto the executor rather than the calling thread.
            ExecutorUtil.execute(new Runnable() {
                public void run() {
                    M2MServiceUtil.awaitDeferredActions(context);
                }
            });
        }
    }

    /**
     * Wait for all outstanding ActionHandler objects to finish executing.
     *
     * @param context
     */
    public static void awaitDeferredActions(final Context context) {
        try {
            ExecutorUtil.awaitDeferredActions(context);
        } catch (InterruptedException e) {
            Log.errorException(M2MServiceUtil.tag, "maybeShowInterstitial() - InterruptedException waiting for \"deferred\" ActionHandler objects to execute.", e);
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // later on this thread still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Copies the current config values into a new PublisherInitNetTask. The listeners are passed
     * through from doInit and may be null.
     */
    public static void runPublisherInit(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        Log.verbose(M2MServiceUtil.tag, "doInit() - got uuid, so executing publisher init");
        final M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        final PublisherInitNetTask publisherInitNetTask = new PublisherInitNetTask(context);
        publisherInitNetTask.setSuccessListener(successListener);
        publisherInitNetTask.setErrorListener(errorListener);
        publisherInitNetTask.applicationUuid = config.getApplicationUuid();
        publisherInitNetTask.publisherUserId = config.getPublisherUserId();
        publisherInitNetTask.optedInForPush = config.isOptedInForPush();
        publisherInitNetTask.demoModeOn = config.isDemoModeOn();
        publisherInitNetTask.optedInForGeofencing = config.isOptedInForGeofencing();
        publisherInitNetTask.stopped = config.isStopped();
        ExecutorUtil.executeNetTask(publisherInitNetTask);
    }

    public static Runnable createPublisherInitTask(final Context context, final OkNetworkTask.SuccessListener successListener, final OkNetworkTask.ErrorListener errorListener) {
        return new Runnable() {
            public void run() {
                runPublisherInit(context, successListener, errorListener);
            }
        };
    }

    public static void determineUuid(final Context context) {
        Log.verbose(M2MServiceUtil.tag, "doInit() - determining uuid");
        // The returned id is discarded; the result reaches later code only through the device uuid
        // stored in State.
        M2MServiceUtil.resolveDeviceId(context);
    }

    public static Runnable createDetermineUuidTask(final Context context) {
        return new Runnable() {
            public void run() {
                determineUuid(context);
            }
        };
    }

    /**
     * Send an exception message to the server.
     *
     * @param context
     * @param logType
     * @param ex
     */
    public static void sendExceptionLog(final Context context, final String logType, final Exception ex) {
        try {
            final StringWriter stringWriter = new StringWriter();
            // Sends the full stack trace text as the message, with geofence flags 0. Nothing is
            // transmitted unless sendDeviceLogEntry's debug and type checks pass.
            ex.printStackTrace(new PrintWriter(stringWriter));
            sendDeviceLogEntry(context, logType, stringWriter.toString(), 0);
        } catch (Exception ex2) {
            Log.errorException(M2MServiceUtil.tag, "Unable to create device log entry", ex2);
        }
    }

    /**
     * Send a log entry to the server.
     *
     * @param context
     * @param logType
     * @param message
     */
    public static void sendSimpleDeviceLogEntry(final Context context, final String logType, final String message) {
        M2MServiceUtil.sendDeviceLogEntry(context, logType, message, 0);
    }

    /**
     * Send a log entry to the server, if debug logging is enabled and the log type is one of the
     * configured device log types.
     */
    public static void sendDeviceLogEntry(final Context context, final String logType, final String message, final int geofenceStatus) {
        Log.verbose(M2MServiceUtil.tag, "sendDeviceLogEntry(context, type:\"" + logType + "\", data:\"" + message + "\", flags:" + geofenceStatus + ")");
        try {
            final Context appContext = context.getApplicationContext();
            // Stores the application context in State as a side effect, whether or not anything is
            // sent.
            com.nortafen.m2m.internal.State.getInstance().setAppContext(appContext);
            final M2MSvcConfig config = M2MSvcConfig.loadInstance(appContext);
            // Two gates: debug logging must be enabled, and the type must be in the configured
            // device log types. Disabled debug logging returns silently; an unlisted type is
            // logged locally.
            if (config.isEnableDebugLog()) {
                if (config.getDeviceLogTypes().contains(logType)) {
                    final DeviceLogEntryNetTask task = new DeviceLogEntryNetTask();
                    task.data = message;
                    task.type = logType;
                    task.flags = geofenceStatus;
                    // The task runs on its own new thread. Throwable is caught so that a failure
                    // cannot become an uncaught exception that ends the process.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                task.run();
                            } catch (Throwable ex) {
                                Log.errorException(M2MServiceUtil.tag, "sendDeviceLogEntry() - M2M Task Uncaught exception", ex);
                            }
                        }
                    }.start();
                } else {
                    Log.verbose(M2MServiceUtil.tag, "sendDeviceLogEntry() - Not sending sendDeviceLogEntry for " + logType);
                }
            }
        } catch (Exception ex2) {
            Log.errorException(M2MServiceUtil.tag, "sendDeviceLogEntry() - M2M Task Uncaught exception", ex2);
        }
    }

    /**
     * Send a device log event to the server. Unlike sendDeviceLogEntry, this is sent regardless
     * of the debug log setting. Nothing is sent when the event name or type is null.
     *
     * @param eventName the name of the event
     * @param beaconId the event type
     * @param metaData the impression id
     */
    public static void sendDeviceLogEvent(final String eventName, final String beaconId, final String metaData) {
        // Returns quietly on a null event name or type, without logging.
        if (eventName == null) {
            return;
        }
        if (beaconId == null) {
            return;
        }
        Log.verbose(M2MServiceUtil.tag, "sendDeviceLogEvent(context, event:" + eventName);
        try {
            final DeviceLogEventNetTask task = new DeviceLogEventNetTask();
            task.type = beaconId;
            task.event = eventName;
            task.impressionId = metaData;
            Log.verbose(M2MServiceUtil.tag, "sendDeviceLogEvent() - Sending M2M event: " + eventName + " type: " + beaconId + " impressionId: " + metaData);
            // Each event gets its own thread, with the same Throwable guard as sendDeviceLogEntry.
            new Thread() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable ex) {
                        Log.errorException(M2MServiceUtil.tag, "sendDeviceLogEvent() - M2M Task Uncaught exception", ex);
                    }
                }
            }.start();
        } catch (Exception ex2) {
            Log.errorException(M2MServiceUtil.tag, "sendDeviceLogEvent() - M2M Task Uncaught exception", ex2);
        }
    }

    /**
     * Adapts updateServiceState to the Unit-returning callback that checkAndUpdatePermissionState takes.
     */
    public static Unit updateServiceStateAfterCheck(final Context context) {
        M2MServiceUtil.updateServiceState(context.getApplicationContext());
        return null;
    }

    public static Unit onForegroundAfterCheck(final Context context) {
        M2MServiceUtil.onForeground2(context);
        return null;
    }

    public static void deferOnForeground(final Context context) {
        // The permission state is checked and updated first; onForeground2 is the callback passed
        // in to run afterwards.
        PermissionsChange.Companion.checkAndUpdatePermissionState(context, () -> M2MServiceUtil.onForegroundAfterCheck(context));
    }

    /**
     * Runs on app foreground. It logs an analytics event, stores the context, registers callbacks
     * and, only with location permission, tries the interstitial, cancels notification 323000002
     * and calls initialise without force. An init therefore starts only if the interval expired or
     * the language changed.
     */
    public static void onForeground2(Context context) {
        try {
            // A failure to build or inject the dependencies is logged and does not stop the
            // foreground handling.
            M2MServiceUtil.getDependencies(context).getAnalyticsManager().logEvent("on_app_foreground");
        } catch (Exception ex) {
            Log.error(M2MServiceUtil.tag, "onForeground() - can't init dependencies");
        }
        com.nortafen.m2m.internal.State.getInstance().setAppContext(context);
        M2MServiceUtil.registerLifecycleCallbacks();
        if (!M2MBeaconMonitor.hasLocationPermission()) {
            return;
        }
        maybeShowInterstitial(context);
        UiUtil.cancelNotification(context, 323000002);
        Log.verbose(M2MServiceUtil.tag, "entering onForeground()");
        context.getApplicationContext();
        M2MServiceUtil.initialise(context, false);
    }

    public static void deferUpdateServiceState(final Context context) {
        PermissionsChange.Companion.checkAndUpdatePermissionState(context, () -> M2MServiceUtil.updateServiceStateAfterCheck(context));
    }

    /**
     * Singleton-like getter for the M2MServiceUtil's Dependency singleton
     *
     * @param context
     * @return
     */
    public static M2MServiceUtilDependencies getDependencies(final Context context) {
        // Created on first use and filled through the app component from ComponentManager. Later
        // calls return the same holder.
        if (M2MServiceUtil.dependencies == null) {
            M2MServiceUtil.dependencies = new M2MServiceUtilDependencies();
            ComponentManager.instance.getOrCreateAppComponent(context).inject(M2MServiceUtil.dependencies);
        }
        return M2MServiceUtil.dependencies;
    }

    public static void notifyBeaconDetected(final JSONObject beaconReport) {
        // Posted to the main looper so the listener's onDetection runs on the UI thread, whatever
        // thread reported the beacon.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.debug("examplevendor.M2M", "Notifying delegate of beacon!");
                com.nortafen.m2m.internal.State.getInstance().getListenerManager().onDetection(beaconReport);
            }
        });
    }

    /**
     * Builds a location such as "M2MBeaconMonitor::start" from the class's simple name and the
     * method name. It logs an error and sends an "uninitialized" entry, which is transmitted only
     * under sendDeviceLogEntry's rules. The result is true on every call.
     */
    public static boolean warnUninitialized(final Context context, final Class cls, final String methodName) {
        final String location = cls.getSimpleName() + "::" + methodName;
        Log.error(M2MServiceUtil.tag, "In " + location + ": The M2M Service is not initialized.  Make sure to call M2MBeaconMonitor.initApplication in the Application.onCreate() method.");
        M2MServiceUtil.sendSimpleDeviceLogEntry(context, "uninitialized", location);
        return true;
    }

    /**
     * Check whether the prerequisites for running M2M are met.
     *
     * @param context
     */
    public static void checkServicePrerequisites(Context context) {
        State state = com.nortafen.m2m.internal.State.getInstance();

        state.setAppContext(context.getApplicationContext());
        M2MServiceUtil.registerLifecycleCallbacks();

        final GoogleApiAvailability playServicesHelper = GoogleApiAvailability.getInstance();
        // A code of 0 means Play Services is available. Any other code reports error -2 to the
        // listeners, but the checks below still run.
        final int availabilityCode = playServicesHelper.isGooglePlayServicesAvailable(context);

        if (availabilityCode != 0) {
            Log.warn(M2MServiceUtil.tag, "exampleVendor Mobile-to-Mortar unable to start any geofencing services because Google Play Services is not available.  Reason: \"" + playServicesHelper.getErrorString(availabilityCode) + "\"");
            final M2MError error = new M2MError(-2, "GOOGLE PLAY SERVICES UNAVAILABLE");
            Log.publicLog.info("examplevendor.M2M", "Error:" + error.toJson().toString());
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onError(error.toJson());
        }

        final M2MUtil m2mUtil = new M2MUtil(context);
        // A false or null result reports error -3, and startup continues.
        if (m2mUtil.checkBluetoothSupport() != Boolean.TRUE) {
            Log.error(M2MServiceUtil.tag, "exampleVendor Mobile-to-Mortar unable to start any iBeacon monitoring services because BluetoothLE is unavailable");

            final M2MError error = new M2MError(-3, "BLE is Unavailable");
            Log.publicLog.info("examplevendor.M2M", "Error:" + error.toJson().toString());
            com.nortafen.m2m.internal.State.getInstance().getListenerManager().onError(error.toJson());
        }

        // Both branches run the permission state check first. The foreground branch then runs the
        // full foreground handling; the background branch only re-evaluates the service state.
        if (state.isAppInForeground(context)) {
            M2MServiceUtil.deferOnForeground(context);
        } else {
            M2MServiceUtil.deferUpdateServiceState(context);
        }
    }

    public static String getAdvertisingId(final Context context) {
        String id2 = null;
        try {
            // Without Play Services, null is returned and resolveDeviceId falls back to
            // android_id.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                return null;
            }
            try {
                final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    // Stores the limit-ad-tracking flag through State.setInitialized, then takes
                    // the id.
                    com.nortafen.m2m.internal.State.getInstance().setInitialized(advertisingIdInfo.isLimitAdTrackingEnabled());
                    id2 = advertisingIdInfo.getId();
                }
            } catch (final IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ex) {
                // no advertising id available; null is returned
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id2;
    }

    /**
     * Computes the hex encoded MAC of the message with the given algorithm and key.
     * Returns an empty string on failure.
     */
    public static String computeHmac(final String algorithm, final String message, final String key) {
        try {
            final Mac mac = Mac.getInstance(algorithm);
            // key.getBytes uses the platform default charset. A null key throws
            // NullPointerException here, which is caught below and yields "".
            mac.init(new SecretKeySpec(key.getBytes(), algorithm));
            // A null message is signed as the four bytes of "null", not rejected.
            final byte[] digest = mac.doFinal(message == null ? "null".getBytes() : message.getBytes());
            final StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte positive before the hex conversion.
                // Example: byte -1 gives 255, "ff"; byte 10 gives "a", padded to "0a". A 20-byte
                // HmacSHA1 digest therefore becomes exactly 40 characters.
                final String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (Exception e) {
            android.util.Log.v(M2MServiceUtil.tag, "Exception [" + e.getMessage() + "]", e);
            return "";
        }
    }
}
