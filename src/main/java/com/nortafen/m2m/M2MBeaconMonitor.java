package com.nortafen.m2m;

import android.app.Application;
import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.preferences.PermissionsChange;
import com.nortafen.m2m.internal.preferences.UserPropertiesUtil;

/**
 * The SDK's public face. The host app calls initApplication from its Application.onCreate; the
 * SDK then registers with its server and starts its location and geofence work.
 */
public final class M2MBeaconMonitor {
    public static final String VERSION = "411";

    public static boolean initialized = false;
    public static String notificationChannelId;
    public static M2MBeaconMonitorDependencies dependencies;

    private M2MBeaconMonitor() {
    }

    /**
     * Starts the SDK for the app with the given application uuid: keeps the uuid in the SDK's
     * config, checks what the device offers, and initialises in the background (a publisher init
     * unless the last one is still within the init interval).
     */
    public static void initApplication(Application application, String applicationUuid) {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(application);
        config.setApplicationUuid(applicationUuid);
        if (notificationChannelId != null) {
            config.setNotificationChannelId(notificationChannelId);
        }
        config.save(application);
        State.getInstance().setAppContext(application);
        initialized = true;
        dependencies = new M2MBeaconMonitorDependencies();
        ComponentManager.instance.getOrCreateAppComponent(application).inject(dependencies);
        dependencies.getAnalyticsManager().logEvent("init_application");
        M2MServiceUtil.checkNotificationChannel(application);
        M2MServiceUtil.checkServicePrerequisites(application);
        M2MServiceUtil.initInBackground(application, false);
        UserPropertiesUtil.Companion.checkPropertiesAreDifferent();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return VERSION;
    }

    /** The channel of the SDK's notifications; called before initApplication or after it. */
    public static void setNotificationChannelId(String channelId) {
        notificationChannelId = channelId;
        Context context = State.getInstance().getAppContext();
        if (context != null) {
            M2MSvcConfig.loadInstance(context).setNotificationChannelId(channelId);
            M2MSvcConfig.loadInstance(context).save(context);
        }
    }

    /** Whether the app may read the fine location. */
    public static boolean hasLocationPermissions(Context context) {
        return PermissionsChange.Companion.hasForegroundPermission(context);
    }

    public static boolean hasLocationPermission() {
        Context context = State.getInstance().getAppContext();
        return context != null && hasLocationPermissions(context);
    }

    /** Whether the SDK is not in its ScanSense mode (the mode of its last init). */
    public static boolean isScanSenseOff() {
        return State.getInstance().initReason != M2mConstants.initReason.M2M_SCANSENSE;
    }

    /** Whether an interstitial is waiting to be shown. */
    public static boolean isEngagementReady() {
        return State.getInstance().getDecisionData().getInterstitialActionHandler().has("type");
    }
}
