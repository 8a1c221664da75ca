package com.selrator.coreengine.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.selrator.coreengine.beans.CoreEngineUserInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.EncryptedStreamUtils;
import com.selrator.coreengine.obfuscated.PreferenceHelper2;
import com.selrator.coreengine.obfuscated.RemoteConfigStore;
import com.selrator.coreengine.obfuscated.SensorProviderManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    private static String serverUrl;

    /** No backend for the app's driving SDK, whose start would otherwise drive this engine too. */
    @BeforeClass
    public static void withoutServer() {
        serverUrl = System.clearProperty("server.url");
    }

    @AfterClass
    public static void serverBack() {
        if (serverUrl != null) {
            System.setProperty("server.url", serverUrl);
        }
    }

    private final Locale locale = Locale.getDefault();
    private CoreEngineManager manager;

    /** The phone's side: permissions granted, a GPS receiver, exact alarms, mounted storage, an Android id. */
    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 80_000, 80_000);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // androidx.startup's provider runs the engine's initializer, as when the process starts
        app.getContentResolver().acquireContentProviderClient("com.example.tapestri.androidx-startup").close();
        manager = CoreEngineManager.getInstance();
        manager.setUserInfo(new CoreEngineUserInfo("user-1", "device-1", "token-1", "org-1"));
        if (manager.getEngineMode() == CoreEngineMode.SHUTDOWN) {
            manager.setSensorProvider(SensorProviderManager.getInstance(app));
        }
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        persistRemoteConfig("");
    }

    /** Stores a remote config response as a fetch would, and has the engine load it. */
    private static void persistRemoteConfig(String response) {
        PreferenceHelper2.putPreference(CoreEngineManager.getContext(), "remote_config_current",
                "recent_remote_config_response", response);
        RemoteConfigStore.INSTANCE.loadConfigurations(null);
    }

    @Test
    public void engineStartsIdleBehindItsChecksAndShutsDown() {
        Locale.setDefault(Locale.US);
        assertTrue(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.IDLE, manager.getEngineMode());
        manager.shutdownEngine();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void aKillTimeoutFromTheRemoteConfigKeepsTheEngineDown() {
        Locale.setDefault(Locale.US);
        persistRemoteConfig("{\"engineKillTimeoutHours\":6}");
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        String stored = DataStore.getUserId(CoreEngineManager.getContext());
        assertNotEquals("user-1", stored);
        assertEquals("user-1", EncryptedStreamUtils.INSTANCE.decryptString(stored, 5));
    }

    @Test
    public void geoLockKeepsTheEngineDownOutsideTheAllowedCountries() {
        Locale.setDefault(Locale.FRANCE);
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }
}
