package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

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
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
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

    static JSONArray received(String path) throws Exception {
        return new JSONArray(serverGet("/m2m/received?path=" + path));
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
        try {
            JSONArray bodies = received(path);
            for (int i = 0; i < bodies.length(); i++) {
                if (String.valueOf(value).equals(bodies.getJSONObject(i).optString(field))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        waitFor("the instance id", () -> M2MSvcConfig.loadInstance(app).getInstanceId() != null);

        M2MSvcConfig config = M2MSvcConfig.loadInstance(app);
        JSONArray inits = received("/publisher/init");
        String appUuid = config.getApplicationUuid();
        assertNotNull(appUuid);
        assertEquals(appUuid, inits.getJSONObject(inits.length() - 1).getString("app_uuid"));
        assertTrue(M2MBeaconMonitor.isInitialized());
        assertTrue(config.getAdUrl().contains("/interstitial?os_type=android"));
    }

    @Test
    public void aLocationFixRegistersStoreGeofencesWhoseEntryNotifiesTheServer() throws Exception {
        serverPost("/m2m/stores?id=4711&latitude=52.52&longitude=13.405&radius=100&chain_name=Corner", "");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        awaitInit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor("the location alarm", () -> alarms.peekNextScheduledAlarm() != null);

        alarms.getNextScheduledAlarm().operation.send();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location away = fix(52.53, 13.405);
        waitFor("the store batch", () -> {
            locations.simulateLocation(away);
            return serverGot("/locations", "latitude", "52.53");
        });

        Location atTheStore = fix(52.5201, 13.4051);
        waitFor("the entry notify", () -> {
            locations.simulateLocation(atTheStore);
            return serverGot("/location/notify", "location_id", "4711");
        });
    }
}
