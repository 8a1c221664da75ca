package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.net.Uri;
import com.selrator.appex.core.ExceptionManager;
import com.selrator.appex.core.api.driving.ArityDriving;
import com.selrator.appex.core.api.driving.DrivingEngineStatus;
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo;
import com.selrator.appex.core.api.driving.DrivingEvent;
import com.selrator.appex.core.api.driving.TripEvent;
import com.selrator.appex.core.api.registration.TokenRefreshManager;
import com.selrator.appex.core.data.SessionStore;
import com.selrator.appex.driving.callback.InternalGeneralEventCallback;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.appex.data.ArityMockConfig;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import java.util.concurrent.atomic.AtomicBoolean;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.EncryptedStreamUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import server.DrivingRoutes;
import server.ReplacementServer;

/** The driving engine under the SDK, from the app's start: handed the session and mock trips, shut down on log-out. */
@RunWith(NewProcessRunner.class)
public class DrivingEngineControlTest {

    /** SessionStoreImpl's key of the session. */
    private static final String SESSION_KEY = "316497845621356874";

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    static boolean started() {
        try {
            return AritySDK.arity().getLogger() != null;
        } catch (ArityNotInitializedException e) {
            return false;
        }
    }

    /**
     * A phone with a GPS receiver, which the engine's device check asks for, and an Android id, which
     * its credentials' encryption reads: the SDK starts over on it and hands the engine the session.
     */
    private static DrivingRoutes.User startOverOnAPhoneWithGps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        DrivingRoutes.User user = enrolledUser();
        AritySDK.arity().restart();
        waitFor("the engine's credentials", () -> user.userId.equals(
                EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(CoreEngineManager.getContext()), 5)));
        return user;
    }

    @Test
    public void theEnginesTripsAndEventsReachTheAppsTripListeners() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && started());
        startOverOnAPhoneWithGps();
        waitFor("the SDK's start", DrivingEngineControlTest::started);
        Set<String> heard = ConcurrentHashMap.newKeySet();
        AritySDK.arity().registerDrivingEvents((TripEvent) Proxy.newProxyInstance(TripEvent.class.getClassLoader(),
                new Class<?>[] {TripEvent.class}, (listener, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(listener);
                        case "equals":
                            return listener == args[0];
                        case "toString":
                            return "the app's trip listener";
                        default:
                            heard.add(method.getName() + " " + (args[0] instanceof DrivingEvent
                                    ? ((DrivingEvent) args[0]).getEventType() : ((DrivingEngineTripInfo) args[0]).getTripId()));
                            return null;
                    }
                }));
        // what the engine reports as it records a trip
        CoreEngineManager.ICoreEngineEventListener engine = CoreEngineManager.getInstance().getCoreEngineEventListener();
        CoreEngineTripInfo trip = new CoreEngineTripInfo();
        trip.setTripID("trip-1");
        CoreEngineEventInfo braking = new CoreEngineEventInfo();
        braking.setEventType(12);
        braking.setTripID("trip-1");
        engine.onRecordingStarted(trip);
        engine.onEvent(braking);
        engine.onRecordingStopped(trip);
        Set<String> expected = Set.of("onTripStart trip-1", "onBrakingDetected ADVANCED_BRAKING",
                "onTripRecordingStopped trip-1", "onTripStop trip-1");
        waitFor("the listener's calls", () -> heard.containsAll(expected));
        assertEquals(expected, heard);
    }

    /** The driving SDK hears of a stopped recording once, however many trip listeners the app has. */
    @Test
    public void aStoppedRecordingReachesTheDrivingSdkOnceWhateverTheTripListeners() {
        AtomicInteger stops = new AtomicInteger();
        InternalGeneralEventCallback callback = new InternalGeneralEventCallback(
                stub(ArityDriving.class, call -> stops.addAndGet(call.equals("onTripRecordingStopped") ? 1 : 0)),
                stub(SessionStore.class, call -> { }), stub(TokenRefreshManager.class, call -> { }),
                stub(ExceptionManager.class, call -> { }), null, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        CoreEngineTripInfo trip = new CoreEngineTripInfo();
        trip.setTripID("trip-2");
        callback.onRecordingStopped(trip);
        assertEquals("with no trip listener", 1, stops.get());
        callback.registerListener(stub(TripEvent.class, call -> { }));
        callback.registerListener(stub(TripEvent.class, call -> { }));
        callback.onRecordingStopped(trip);
        assertEquals("with two trip listeners", 2, stops.get());
    }

    /** The interface, doing nothing but hand the name of each call to calls. */
    private static <T> T stub(Class<T> type, Consumer<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    calls.accept(method.getName());
                    return null;
            }
        }));
    }

    @Test
    public void theAppHearsWhichPermissionsTheEngineLacksAndAGrantIsLogged() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && started());
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        waitFor("the app's word of the missing permissions", () -> ShadowLog.getLogsForTag("Arity SDK").stream()
                .anyMatch(log -> log.msg.contains("missing permissions") && log.msg.contains(fine)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        AritySDK.arity().restart();
        waitFor("the grant's event", () -> started() && DrivingSdkJobsTest.storedEvents("%permission.status.changed%").contains(
                "{\"key\":\"permission_id\",\"value\":\"" + fine + "\"},{\"key\":\"original_granted_status\",\"value\":\"false\"},"
                        + "{\"key\":\"new_granted_status\",\"value\":\"true\"}"));
    }

    @Test
    public void theSdkHandsTheSessionToTheEngineAndShutsItDownOnLogOut() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && started());
        Application app = RuntimeEnvironment.getApplication();
        DrivingRoutes.User user = startOverOnAPhoneWithGps();
        assertEquals(user.deviceId, EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(CoreEngineManager.getContext()), 5));
        waitFor("the SDK's start", DrivingEngineControlTest::started);
        ArityApp arity = AritySDK.arity();
        assertFalse(arity.isInTrip());

        assertTrue(app.getSharedPreferences("com.selrator.appex.preferences", 0).contains(SESSION_KEY));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        waitFor("the keep-alive alarm", () -> DrivingSdkJobsTest.keepAlive(alarms) != null);
        AtomicBoolean loggedOut = new AtomicBoolean();
        arity.logOut(() -> loggedOut.set(true));
        waitFor("the log-out", loggedOut::get);
        assertEquals(DrivingEngineStatus.SHUTDOWN, arity.fetchDrivingEngineStatus());
        assertNull("the keep-alive alarm is cancelled", DrivingSdkJobsTest.keepAlive(alarms));
        assertFalse("the SDK is gone", started());
        assertFalse("the session is forgotten", app.getSharedPreferences("com.selrator.appex.preferences", 0)
                .contains(SESSION_KEY));
    }

    @Test
    public void aMockTripsRecordingsAreHandedToTheEngineOnlyWhenTheyAreComplete() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && started());
        Application app = RuntimeEnvironment.getApplication();
        File location = new File(app.getCacheDir(), "drive_Location.csv");
        Files.writeString(location.toPath(), "timestamp,latitude,longitude\n1772452800000,41.88,-87.63\n");
        File transition = new File(app.getCacheDir(), "drive_Transition.txt");
        Files.writeString(transition.toPath(), "1772452800000,IN_VEHICLE,ENTER\n");
        File mockDirectory = new File(app.getFilesDir(), "mock_trip");
        ArityApp arity = AritySDK.arity();

        arity.startMockTrip(new ArityMockConfig.Builder(app).setFastMock(true).addLocationFile(Uri.fromFile(location)).build());
        assertEquals("without its activity transitions a trip is not mocked", 0, mockDirectory.list().length);

        arity.startMockTrip(new ArityMockConfig.Builder(app).setFastMock(true).addLocationFile(Uri.fromFile(location))
                .addTransitionFile(Uri.fromFile(transition)).build());
        assertEquals(Files.readString(location.toPath()), Files.readString(new File(mockDirectory, "_Location.csv").toPath()));
        assertEquals(Files.readString(transition.toPath()),
                Files.readString(new File(mockDirectory, "_Transition.txt").toPath()));
    }
}
