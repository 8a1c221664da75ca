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
import com.example.tapestri.DrivingProvider;
import com.example.tapestri.MainApplication;
import com.selrator.appex.logging.ArityLogging;
import com.selrator.appex.logging.ArityLoggingImpl;
import com.selrator.appex.receiver.InternalKeepAliveReceiver;
import com.selrator.appex.core.api.CoreArityProvider;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
        long end = System.currentTimeMillis() + 300_000;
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

    static ArityApp arity() {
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
        // the one shared cipher decrypts the session for each reader, however many read at once
        List<String> read = Collections.synchronizedList(new ArrayList<>());
        List<Thread> readers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            readers.add(new Thread(() -> {
                for (int j = 0; j < 50; j++) {
                    read.add(arity().fetchArityUser().getUserId());
                }
            }));
        }
        readers.forEach(Thread::start);
        for (Thread reader : readers) {
            reader.join();
        }
        assertEquals(Collections.nCopies(200, user.userId), read);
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
        // what the app's provider hands on to the Flutter side
        Set<String> flutterHeard = ConcurrentHashMap.newKeySet();
        for (String callback : new String[] {"onArityShutdownCompleted", "onArityInitializationSuccess"}) {
            new BasicMessageChannel<>(MainApplication.flutterEngine().getDartExecutor(),
                    "dev.flutter.pigeon.com.tapestri.arity.MessageFlutterApi." + callback, new StandardMessageCodec())
                    .setMessageHandler((message, reply) -> {
                        flutterHeard.add(callback);
                        reply.reply(Collections.singletonList(null));
                    });
        }
        MainApplication.drivingProvider().logOut();
        waitFor("the log-out", () -> instance() == null);
        waitFor("the Flutter side's word of the shutdown", () -> flutterHeard.contains("onArityShutdownCompleted"));

        MainApplication.drivingProvider().initialize(new CoreArityProvider.ArityUser(user.userId, user.deviceId, user.orgId));
        waitFor("the reconnected session", () -> instance() != null && instance().isRunning()
                && !mobileToken.equals(user.mobileToken));
        waitFor("the Flutter side's word of the start", () -> flutterHeard.contains("onArityInitializationSuccess"));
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

    static ShadowAlarmManager.ScheduledAlarm keepAlive(AlarmManager alarms) {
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
        log(logger, "tapestri.test_event");
        assertEquals(Boolean.TRUE, forceSync(logger));
        String upload = DrivingRoutes.get().logUploads().stream().filter(body -> body.contains("tapestri.test_event"))
                .findFirst().orElse("");
        assertTrue("the app's event and the sync's own in one upload", upload.contains("logging.force_sync"));
        waitFor("the sent events' deletion", () -> storedEvents("%").isEmpty());
    }

    @Test
    public void eventsWhoseUploadIsRefusedStayStoredForTheNextSync() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
        ArityLogging logger = arity().getLogger();
        String event = "\"event_id\":\"tapestri.kept_event\"";
        log(logger, "tapestri.kept_event");
        enrolledUser().mobileToken = "expired on the server";
        forceSync(logger);
        assertTrue("refused", DrivingRoutes.get().logUploads().stream().noneMatch(body -> body.contains(event)));
        assertTrue("kept", storedEvents("%" + event + "%").contains(event));

        enrolledUser().mobileToken = arity().fetchArityUser().getMobileToken();
        forceSync(logger);
        assertTrue("sent on the next sync", DrivingRoutes.get().logUploads().stream().anyMatch(body -> body.contains(event)));
        waitFor("the sent event's deletion", () -> storedEvents("%" + event + "%").isEmpty());
    }

    /** Logs an event of the app's and waits for its write. */
    private static void log(ArityLogging logger, String eventId) throws InterruptedException {
        AtomicReference<Object> written = new AtomicReference<>();
        logger.logEvent(eventId, "an event of the app's", System.currentTimeMillis(), Map.of("detail", "value"), error -> {
            written.set(Boolean.TRUE);
            return Unit.INSTANCE;
        });
        waitFor("the event's write", () -> written.get() != null);
    }

    /** Forces a sync of the logged events: TRUE once it ends, or its error. */
    private static Object forceSync(ArityLogging logger) throws InterruptedException {
        AtomicReference<Object> synced = new AtomicReference<>();
        logger.forceSync("test", error -> {
            synced.set(error == null ? Boolean.TRUE : error);
            return Unit.INSTANCE;
        });
        waitFor("the sync", () -> synced.get() != null);
        return synced.get();
    }

    /** The events the SDK's logging database holds whose JSON is like the pattern, one after another. */
    static String storedEvents(String like) {
        StringBuilder events = new StringBuilder();
        try (Cursor event = ((ArityLoggingImpl) arity().getLogger()).getLoggingDatabase().getOpenHelper()
                .getReadableDatabase().query("SELECT event_json FROM log_event WHERE event_json LIKE ?", new Object[] {like})) {
            while (event.moveToNext()) {
                events.append(event.getString(0));
            }
        }
        return events.toString();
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
