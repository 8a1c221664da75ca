package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.UserProperties;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.preferences.UserPropertiesUtil;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

/**
 * The SDK's jobs, each from the app's start (MainApplication) against the replacement server.
 */
@RunWith(NewProcessRunner.class)
public class M2MJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        ReplacementServer.start();
    }

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
        // The location manager is a process-wide singleton: one made by an earlier test's
        // application would schedule its alarms there.
        com.nortafen.m2m.internal.geofence.LocationManager.instance = null;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String serverGet(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + pathAndQuery)
                .openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JSONArray received(String path) {
        try {
            return new JSONArray(serverGet("/m2m/received?path=" + path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void serverPost(String pathAndQuery, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + pathAndQuery)
                .openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        connection.getInputStream().close();
    }

    /** Whether a body the server received at the path has the field with the value. */
    static boolean serverGot(String path, String field, Object value) {
        JSONArray bodies = received(path);
        for (int i = 0; i < bodies.length(); i++) {
            if (String.valueOf(value).equals(bodies.optJSONObject(i).optString(field))) {
                return true;
            }
        }
        return false;
    }

    void awaitInit() throws InterruptedException {
        waitFor("the instance id", () -> M2MSvcConfig.loadInstance(app).getInstanceId() != null
                && !M2MServiceUtil.initActive);
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void initRegistersTheInstallWithTheServer() throws Exception {
        // the start is waited for up to its location alarm, which would else be set in the next test
        locationAlarmSet();

        M2MSvcConfig config = M2MSvcConfig.loadInstance(app);
        JSONArray inits = received("/publisher/init");
        String appUuid = config.getApplicationUuid();
        assertNotNull(appUuid);
        assertEquals(appUuid, inits.getJSONObject(inits.length() - 1).getString("app_uuid"));
        assertTrue(M2MBeaconMonitor.isInitialized());
        assertTrue(config.getAdUrl().contains("/interstitial?os_type=android"));
    }

    /** With the location permission, once the SDK has started: the phone's alarms, the SDK's location alarm set. */
    ShadowAlarmManager locationAlarmSet() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        awaitInit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor("the location alarm", () -> alarms.peekNextScheduledAlarm() != null);
        return alarms;
    }

    /** With the location permission, the SDK's location alarm goes off and the fix comes in until the stores near it are asked for. */
    ShadowLocationManager storeBatchAt(Location fix) throws Exception {
        ShadowAlarmManager alarms = locationAlarmSet();

        alarms.getNextScheduledAlarm().operation.send();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        waitFor("the store batch", () -> {
            locations.simulateLocation(fix);
            return serverGot("/locations", "latitude", fix.getLatitude());
        });
        return locations;
    }

    @Test
    public void aLocationAlarmOnAPhoneWithNoFixEndsItsFetchWithoutOneAndIsSetAgain() throws Exception {
        ShadowAlarmManager alarms = locationAlarmSet();

        alarms.getNextScheduledAlarm().operation.send();
        waitFor("the location alarm set again", () -> alarms.peekNextScheduledAlarm() != null);
        // the fetch's time passes with no fix on the phone: it ends on the SDK's location thread, then on the main one
        ShadowLooper.idleMainLooper(GeofenceConfig.create(app).desiredAccuracyTimeout, TimeUnit.SECONDS);
        shadowOf(com.nortafen.m2m.internal.geofence.LocationManager.getInstance(app).handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aLocationFixRegistersStoreGeofencesWhoseEntryNotifiesTheServer() throws Exception {
        serverPost("/m2m/stores?id=4711&latitude=52.52&longitude=13.405&radius=100&chain_name=Corner", "");
        ShadowLocationManager locations = storeBatchAt(fix(52.53, 13.405));

        Location atTheStore = fix(52.5201, 13.4051);
        waitFor("the entry notify", () -> {
            locations.simulateLocation(atTheStore);
            return serverGot("/location/notify", "location_id", "4711");
        });
    }

    @Test
    public void aStoreGeofenceAddedAroundTheLastFixTellsOfItsEntryAtOnce() throws Exception {
        serverPost("/m2m/stores?id=4712&latitude=40.7128&longitude=-74.006&radius=100&chain_name=Deli", "");
        storeBatchAt(fix(40.7128, -74.006));
        // no fix comes after the batch: the entry is told as its geofence is added
        waitFor("the entry notify", () -> serverGot("/location/notify", "location_id", "4712"));
    }

    @Test
    public void theServerStopsTheSdkAndStartsItAgain() throws Exception {
        awaitInit();
        String install = M2MSvcConfig.loadInstance(app).getInstanceId();
        serverPost("/m2m/settings?inst_id=" + install + "&stopped=true", "");
        M2MServiceUtil.initInBackground(app, true);
        waitFor("the stop", () -> ShadowLog.getLogsForTag("inmarket.M2M").stream()
                .anyMatch(log -> log.msg.equals("M2M service stopped")));
        assertTrue(M2MSvcConfig.loadInstance(app).isStopped());
        assertEquals(install, M2MSvcConfig.loadInstance(app).getInstanceId());

        ShadowLog.clear();
        serverPost("/m2m/settings?inst_id=" + install + "&stopped=false", "");
        M2MServiceUtil.initInBackground(app, true);
        waitFor("the start", () -> ShadowLog.getLogsForTag("inmarket.M2M").stream()
                .anyMatch(log -> log.msg.equals("M2M service started")));
        assertFalse(M2MSvcConfig.loadInstance(app).isStopped());
    }

    /** The activities started since the last call, by the data or class they name. */
    static String startedActivities(Application app) {
        StringBuilder started = new StringBuilder();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.append(intent.getDataString() != null ? intent.getDataString() : intent.getComponent().getClassName())
                    .append(' ');
        }
        return started.toString();
    }

    @Test
    public void serverActionsOpenLinksShowPushesAndInterstitials() throws Exception {
        awaitInit();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        long now = System.currentTimeMillis() / 1000;
        serverPost("/m2m/actions?path=/flexible-moments", "[{\"type\":\"ad_deeplink\",\"url\":\"https://example.org/deal\"},"
                + "{\"type\":\"pub_link\",\"url\":\"https://example.org/publisher\"},"
                + "{\"type\":\"local_push\",\"message\":\"Coffee is half price today. Come in\","
                + "\"tapped\":[{\"type\":\"pub_link\",\"url\":\"https://example.org/tapped\"}]},"
                + "{\"type\":\"pub_push\",\"title\":\"Your points\",\"message\":\"You have 120 points\"},"
                + "{\"type\":\"display_interstitial\",\"timestamp\":" + now + ",\"expiration\":3600},"
                + "{\"type\":\"decide\",\"delay\":0}]");

        M2MServiceUtil.fetchFlexibleMoments("lunch");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder started = new StringBuilder();
        waitFor("the links, the pushes, the interstitial and the decision", () -> {
            started.append(startedActivities(app));
            return started.toString().contains("https://example.org/deal")
                    && started.toString().contains("https://example.org/publisher")
                    && started.toString().contains(M2MWebViewActivity.class.getName())
                    && shadowOf(notifications).getAllNotifications().size() == 2
                    && serverGot("/advertiser/decision", "enabled", true);
        });
        assertTrue(serverGot("/flexible-moments", "key", "lunch"));
        assertEquals("Your points", shadowOf(shadowOf(notifications).getNotification(323000001)).getContentTitle());
        assertEquals("m2m_offers", shadowOf(notifications).getNotification(323000002).getChannelId());

        // a tap on the local push runs its "tapped" action, once its intent's signature checks out
        Intent tap = shadowOf(shadowOf(notifications).getNotification(323000002).contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationActionService.class, tap).create().startCommand(0, 1);
        waitFor("the tapped link", () -> startedActivities(app).contains("https://example.org/tapped"));
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        serverPost("/m2m/settings?debug_log=true&device_log_types=%5B%22log%22%5D", "");
        awaitInit();

        M2MServiceUtil.sendSimpleDeviceLogEntry(app, "log", "hello from the device");
        M2MServiceUtil.sendExceptionLog(app, "log", new IllegalStateException("broken sensor"));
        M2MServiceUtil.sendDeviceLogEvent("e2_remove_activity", "MOMENTS_AD", "imp-9");
        LocationLogger logger = LocationLogger.getInstance(app);
        waitFor("the location log to load", () -> logger.locations != null);
        Location anHourAgo = fix(52.5, 13.4);
        anHourAgo.setTime(System.currentTimeMillis() - 3_600_000L);
        logger.addLocation(new UserLocation(anHourAgo));

        waitFor("the reports", () -> serverGot("/device/log-entry", "data", "hello from the device")
                && serverGot("/device/log-event", "impression_id", "imp-9")
                && received("/location/log").toString().contains("52.5"));
        assertTrue(received("/device/log-entry").toString().contains("broken sensor"));
    }

    @Test
    public void changedUserPropertiesAndPublisherIdInitialiseAgain() throws Exception {
        awaitInit();
        UserProperties.INSTANCE.setAge(41);
        UserPropertiesUtil.Companion.checkPropertiesAreDifferent();
        waitFor("an init with the age", () -> received("/publisher/init").toString().contains("\"age\":41"));

        M2MSvcConfig.loadInstance(app).setPublisherUserId("shopper-7");
        waitFor("an init with the publisher's user id", () -> serverGot("/publisher/init", "publisher_user_id", "shopper-7"));
    }

    @Test
    public void aLocationPermissionGrantedMeanwhileInitialisesAgainWhenTheAppComesForward() throws Exception {
        awaitInit();
        int inits = received("/publisher/init").length();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Robolectric.buildActivity(Activity.class).create().start();
        waitFor("a new init", () -> received("/publisher/init").length() > inits);
    }

    @Test
    public void anAppUpdateRestartsTheLocationFixes() throws Exception {
        ShadowAlarmManager alarms = locationAlarmSet();
        com.nortafen.m2m.internal.geofence.LocationManager.instance.registrationHandler.cancelLocationUpdates();
        assertEquals(null, alarms.peekNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        waitFor("the location alarm again", () -> alarms.peekNextScheduledAlarm() != null);
    }

    @Test
    public void withoutAlarmsTheFusedUpdatesBringTheStoreBatch() throws Exception {
        app.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE).edit()
                .putBoolean("alarmsOverLocationUpdate", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        awaitInit();

        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location there = fix(48.85, 2.35);
        there.setProvider(LocationManager.NETWORK_PROVIDER);
        waitFor("the store batch", () -> {
            locations.simulateLocation(there);
            return serverGot("/locations", "latitude", "48.85");
        });
    }

    @Test
    public void aQueuedInterstitialShowsOnceItsPageHasLoaded() throws Exception {
        awaitInit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(foreground));
        serverPost("/m2m/actions?path=/flexible-moments", "[{\"type\":\"queue_interstitial\",\"impression_id\":\"imp-1\","
                + "\"expiration\":600,\"ads\":[{\"id\":1}]}]");

        M2MServiceUtil.fetchFlexibleMoments("coffee");
        String adUrl = M2MSvcConfig.loadInstance(app).getAdUrl();
        waitFor("the ad page", () -> M2MWebView.instance != null
                && adUrl.equals(shadowOf(M2MWebView.instance).getLastLoadedUrl())
                && M2MWebView.instance.getWebViewClient().listeners.stream()
                        .anyMatch(l -> l.getClass().getName().startsWith(QueueInterstitialActionHandler.class.getName())));
        // the web view engine's part: the page has loaded
        M2MWebView.instance.getWebViewClient().onPageFinished(M2MWebView.instance, adUrl);
        waitFor("the interstitial", () -> startedActivities(app).contains(M2MWebViewActivity.class.getName()));
    }
}
