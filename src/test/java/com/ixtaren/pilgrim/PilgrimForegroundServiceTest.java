package com.ixtaren.pilgrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PilgrimForegroundServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static Intent startedService(Application app, String action) {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(PilgrimSdkForegroundService.class.getName())
                    && action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static boolean logged(String location) {
        for (DebugLogItem item : PilgrimSdk.getDebugLogs()) {
            if (location.equals(item.getLocation())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartRunsTheServiceWhichHandsEachFixToTheEngineUntilStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent start = startedService(app, "START");
        assertNotNull(start);
        ServiceController<PilgrimSdkForegroundService> controller =
                Robolectric.buildService(PilgrimSdkForegroundService.class, start).create().startCommand(0, 1);
        PilgrimSdkForegroundService service = controller.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Places", String.valueOf(notifications.getNotificationChannel("pilgrim").getName()));

        // Android hands the bound service to the SDK, which binds its engine to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PilgrimSdkForegroundService.class), service.onBind(start));
        PilgrimSdk.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // the app's start bound the service too; this start holds the one binding in its place
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.5);
        fix.setLongitude(-73.25);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        for (int i = 0; i < 600 && !logged("40.5, -73.25"); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged("40.5, -73.25"));

        PilgrimSdk.stop(app);
        Intent stop = startedService(app, "STOP");
        assertNotNull(stop);
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aStartWithoutItsNotificationOrChannelNameOrAnUnknownActionIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = startedService(app, "START");
        PilgrimSdkForegroundService service = Robolectric.buildService(PilgrimSdkForegroundService.class).create().get();

        Intent noNotification = new Intent(start);
        noNotification.removeExtra(PilgrimSdkForegroundService.getNOTIFICATION_PARAM());
        assertThrows(IllegalArgumentException.class, () -> service.onStartCommand(noNotification, 0, 1));
        Intent noChannelName = new Intent(start);
        noChannelName.removeExtra(PilgrimSdkForegroundService.getNOTIFICATION_CHANNEL_NAME_PARAM());
        assertThrows(IllegalArgumentException.class, () -> service.onStartCommand(noChannelName, 0, 2));
        assertNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("pilgrim"));
        assertThrows(IllegalArgumentException.class, () -> service.onStartCommand(new Intent("PAUSE"), 0, 3));
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
