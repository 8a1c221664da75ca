package com.ixtaren.pilgrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import app.location3.PilgrimEngine;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pilgrim.data.AdInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PilgrimSdkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static boolean logged(String notes) {
        for (DebugLogItem item : PilgrimSdk.getDebugLogs()) {
            if (notes.equals(item.getNotes())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAppStartsTheSdkAndStopTurnsItOff() {
        assertTrue(PilgrimSdk.getDebugInfo().startsWith("Started: true"));
        assertTrue(logged("Pilgrim SDK started"));

        Context context = RuntimeEnvironment.getApplication();
        PilgrimSdk.stop(context);
        assertTrue(PilgrimSdk.getDebugInfo().startsWith("Started: false"));
        assertTrue(logged("Pilgrim SDK stopped"));

        PilgrimSdk.clearDebugLogs();
        assertTrue(PilgrimSdk.getDebugLogs().isEmpty());
    }

    @Test
    public void checkInReachesTheServer() throws Exception {
        PilgrimSdk.checkInWithVenueId("venue-42");
        String held = "";
        for (int i = 0; i < 100 && !held.contains("venue-42"); i++) {
            Thread.sleep(50);
            try (InputStream in = new URL(System.getProperty("server.url") + "/pilgrim/checkin").openStream()) {
                held = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(held.contains("venue-42"));
    }

    @Test
    public void onlyMessagesAtOrAboveTheLevelAreKept() {
        PilgrimSdk sdk = PilgrimSdk.with(RuntimeEnvironment.getApplication(),
                new pilgrim.data.PilgrimSdkOptions.Builder().setLogLevel(LogLevel.WARN).build());
        PilgrimSdk.clearDebugLogs();
        sdk.log(LogLevel.INFO, "below", null);
        sdk.log(LogLevel.ERROR, "failed", new IllegalStateException("boom"));
        List<DebugLogItem> logs = PilgrimSdk.getDebugLogs();
        assertEquals(1, logs.size());
        assertEquals(LogLevel.ERROR, logs.get(0).getLevel());
        assertTrue(logs.get(0).getNotes().startsWith("failed \n Exception: java.lang.IllegalStateException: boom"));
        assertFalse(logged("below"));
    }

    @Test
    public void theStartFetchesTheAdIdFromPlayServicesAndStoresItOverTheEarlierOne() throws Exception {
        SharedPreferences prefs = PilgrimEngine.getInstance().getComponent().getIndexStore().getSharedPreferences();
        prefs.edit().putString("pilgrimsdk_ad_id", "earlier").commit();

        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PilgrimSdk.start(RuntimeEnvironment.getApplication());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(20_000);
            }
        }

        String adId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        assertEquals(adId, AdInfo.Companion.getInstance().getAdId());
        assertEquals(adId, prefs.getString("pilgrimsdk_ad_id", null));
        assertTrue(PilgrimSdk.getDebugInfo().contains(adId));
    }
}
