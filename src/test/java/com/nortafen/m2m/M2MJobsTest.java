package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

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
}
