package com.selrator.appex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.example.tapestri.DrivingProvider;
import com.example.tapestri.MainApplication;
import com.selrator.appex.core.ApplicationStateMonitor;
import com.selrator.appex.logging.ArityLogging;
import com.selrator.appex.logging.ArityLoggingImpl;
import com.selrator.appex.receiver.InternalKeepAliveReceiver;
import com.selrator.appex.core.api.CoreArityProvider;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import server.DrivingRoutes;
import server.ReplacementServer;

/**
 * The driving SDK's jobs, each from the app's start (MainApplication) against the replacement server.
 */
@RunWith(NewProcessRunner.class)
public class DrivingSdkJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // this class loader's server, whose handlers the tests read; a test before may have pointed the app elsewhere
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A start still running when a test ends would finish into the next test's process: each test lets it end. */
    @After
    public void letTheStartFinish() throws InterruptedException {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
    }

    private static ArityApp arity() {
        try {
            return AritySDK.arity();
        } catch (ArityNotInitializedException e) {
            throw new AssertionError(e);
        }
    }

    /** The user the server enrolled for this app's session, once there is one. */
    static DrivingRoutes.User enrolledUser() {
        try {
            return DrivingRoutes.get().user(AritySDK.arity().fetchArityUser().getUserId());
        } catch (ArityNotInitializedException e) {
            return null;
        }
    }

    @Test
    public void theStartRegistersTheDeviceAndKeepsItsSessionEncrypted() throws Exception {
        waitFor("the device's enrollment", () -> enrolledUser() != null);
        DrivingRoutes.User user = enrolledUser();
        assertEquals("the API key's client is the org", "tapestri", user.orgId);
        String stored = String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.selrator.appex.preferences", 0).getAll());
        assertTrue("a session is stored", stored.length() > 2);
        assertFalse("the stored session is encrypted", stored.contains(user.mobileToken));
    }

    /** The SDK's instance, or null while there is none. */
    private static ArityApp instance() {
        try {
            return AritySDK.arity();
        } catch (ArityNotInitializedException e) {
            return null;
        }
    }

    @Test
    public void aLoggedOutUserIsReconnectedToTheDeviceTheServerEnrolled() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
        DrivingRoutes.User user = enrolledUser();
        String mobileToken = user.mobileToken;
        MainApplication.drivingProvider().logOut();
        waitFor("the log-out", () -> instance() == null);

        MainApplication.drivingProvider().initialize(new CoreArityProvider.ArityUser(user.userId, user.deviceId, user.orgId));
        waitFor("the reconnected session", () -> instance() != null && instance().isRunning()
                && !mobileToken.equals(user.mobileToken));
        CoreArityProvider.ArityUser session = arity().fetchArityUser();
        assertEquals("the same user and device", user.deviceId, session.getDeviceId());
        assertEquals("the tokens the server renewed", user.mobileToken, session.getMobileToken());
    }

    @Test
    public void theAppsProviderBuildsTheServiceNotificationsOnSilentChannelsOfOneGroup() {
        Notification recording = MainApplication.drivingProvider().getTripRecordingNotificationBuilder().build();
        assertEquals("trip_recording", recording.getChannelId());
        assertEquals(R.drawable.ic_driving_ongoing, recording.getSmallIcon().getResId());
        assertNotNull("the large icon's art", recording.getLargeIcon());
        assertTrue((recording.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Notification location = MainApplication.drivingProvider().getCurrentLocationNotificationBuilder().build();
        assertEquals("current_location", location.getChannelId());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (String channelId : new String[] {"trip_recording", "current_location"}) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            assertEquals("trip_services", channel.getGroup());
            assertNull("silent", channel.getSound());
        }
    }

    @Test
    public void registrationSchedulesTheKeepAliveAlarmForTheKeepAliveReceiver() throws Exception {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        waitFor("the keep-alive alarm", () -> keepAlive(alarms) != null);
        Intent intent = shadowOf(keepAlive(alarms).operation).getSavedIntent();
        assertEquals(InternalKeepAliveReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("declared in the manifest", InternalKeepAliveReceiver.class.getName(), RuntimeEnvironment
                .getApplication().getPackageManager().getReceiverInfo(intent.getComponent(), 0).name);
        assertTrue("repeating", keepAlive(alarms).interval >= 15 * 60_000L);
    }

    private static ShadowAlarmManager.ScheduledAlarm keepAlive(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null
                    && "com.selrator.KEEP_ALIVE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void loggedEventsAreUploadedTogetherOnSyncAndThenDeleted() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
        ArityLogging logger = arity().getLogger();
        AtomicReference<Object> synced = new AtomicReference<>();
        AtomicReference<Object> written = new AtomicReference<>();
        logger.logEvent("tapestri.test_event", "an event of the app's", System.currentTimeMillis(),
                Map.of("detail", "value"), error -> {
                    written.set(Boolean.TRUE);
                    return Unit.INSTANCE;
                });
        waitFor("the event's write", () -> written.get() != null);
        logger.forceSync("test", error -> {
            synced.set(error == null ? Boolean.TRUE : error);
            return Unit.INSTANCE;
        });
        waitFor("the sync", () -> synced.get() != null);
        assertEquals(Boolean.TRUE, synced.get());
        String upload = DrivingRoutes.get().logUploads().stream().filter(body -> body.contains("tapestri.test_event"))
                .findFirst().orElse("");
        assertTrue("the app's event and the sync's own in one upload", upload.contains("logging.force_sync"));
        waitFor("the sent events' deletion", () -> loggedEvents(logger) == 0);
    }

    @Test
    public void theAppEnteringTheForegroundAndTheBackgroundIsLoggedWithTheStateItIsIn() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
        // the process's lifecycle that the SDK observes, moved as the app's activities move it
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // the monitor joins it on the main looper when first used; where that was in an earlier test of this JVM,
        // Robolectric dropped it with that test's looper: it joins again, as in a new process
        process.addObserver(ApplicationStateMonitor.INSTANCE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        waitFor("the foreground's event", () -> stateEvents().contains("Application entered the FOREGROUND"));
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        waitFor("the background's event, in the background",
                () -> stateEvents().contains("{\"key\":\"app.state\",\"value\":\"BACKGROUND\"}"));
    }

    /** The app-state events that the SDK's logging database holds. */
    private static String stateEvents() {
        StringBuilder events = new StringBuilder();
        try (Cursor event = ((ArityLoggingImpl) arity().getLogger()).getLoggingDatabase().getOpenHelper()
                .getReadableDatabase().query("SELECT event_json FROM log_event WHERE event_json LIKE '%app.state.changed%'")) {
            while (event.moveToNext()) {
                events.append(event.getString(0));
            }
        }
        return events.toString();
    }

    /** The events the SDK's logging database still holds. */
    private static long loggedEvents(ArityLogging logger) {
        try (Cursor count = ((ArityLoggingImpl) logger).getLoggingDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM log_event")) {
            count.moveToFirst();
            return count.getLong(0);
        }
    }

    @Test
    public void anApiKeyIsOneClientIdAndOneSecretJoinedByADash() {
        DrivingProvider malformed = new DrivingProvider("tapestri-driving-key", MainApplication.flutterEngine().getDartExecutor());
        try {
            malformed.getAuthenticationProvider().fetchEnrollmentTokenBlocking();
            fail("a key of three parts is refused");
        } catch (Exception e) {
            assertEquals("Invalid ApiKey / ApiKey format", e.getMessage());
        }
    }
}
