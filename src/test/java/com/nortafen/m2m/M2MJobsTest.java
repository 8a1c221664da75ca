package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManagerState;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.webview.M2MWebView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The SDK's jobs, each from the app's start (MainApplication) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class M2MJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        ReplacementServer.start();
    }

    private Application app;

    /**
     * Each test gets a new Application while the SDK's singletons live on in this JVM: drop the
     * ones that hold the last test's application, as a new process would start without them.
     */
    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        ComponentManager.instance.appComponent = null;
        LocationManager.instance = null;
        LocationManagerState.instance = null;
        LocationLogger.instance = null;
        M2MWebView.instance = null;
        M2MWebView.state = M2MWebView.State.UNDEFINED;
        DecisionData.instance = null;
        State.getInstance().decisionData = null;
        M2MSvcConfig.instance = null;
        M2MServiceUtil.dependencies = null;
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
