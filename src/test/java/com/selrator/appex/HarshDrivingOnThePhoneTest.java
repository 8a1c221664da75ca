package com.selrator.appex;

import static com.selrator.appex.DrivingOnThePhoneTest.drive;
import static com.selrator.appex.DrivingOnThePhoneTest.driveSecond;
import static com.selrator.appex.DrivingOnThePhoneTest.recordingStarted;
import static com.selrator.appex.DrivingSdkJobsTest.arity;
import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertTrue;

import com.selrator.appex.core.api.driving.TripEvent;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.EngineStartTest;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import launch.AppLauncher;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import server.EngineRoutes;
import server.ReplacementServer;

/**
 * Harsh driving fed through the launcher's phone from the app's start, as DrivingOnThePhoneTest feeds its drives; a class
 * of its own, since a second start of the app in one process records no drive.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {AppLauncher.PhoneContext.class, AppLauncher.PhoneService.class})
public class HarshDrivingOnThePhoneTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * With the acceleration module on in the org's configuration, which the engine's start fetches, a harsh brake from
     * 15 to 3 m/s and, once the app hears of it, a harsh speed-up back to 15 m/s, each at 4 m/s² on the phone's forward
     * axis, give a braking (12) and an acceleration (11) event, which go up with the trip's summary.
     */
    @Test
    public void aHarshBrakeAndAHarshSpeedUpFedThroughThePhoneGiveTheirEventsInTheTripSummary() throws Exception {
        EngineRoutes.get().setConfig("tapestri", EngineStartTest.withEvent("advancedAcceleration", "{\"enabled\":true,\"customerEnabled\":true}"));
        AppLauncher.startApp();
        waitFor("the SDK's start", () -> enrolledUser() != null && CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.IDLE);
        Set<String> heard = ConcurrentHashMap.newKeySet();
        arity().registerDrivingEvents((TripEvent) Proxy.newProxyInstance(TripEvent.class.getClassLoader(), new Class<?>[] {TripEvent.class},
                (listener, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return listener == args[0];
                        case "hashCode":
                            return System.identityHashCode(listener);
                        case "toString":
                            return "the app's trip listener";
                        default:
                            heard.add(method.getName());
                            return null;
                    }
                }));
        recordingStarted();
        for (int speed = 11; speed >= 3; speed -= 4) {
            driveSecond(speed, -4f);
        }
        waitFor("the braking event", () -> {
            driveSecond(3f, 0f);
            return heard.contains("onBrakingDetected");
        });
        // past the seven seconds the module keeps before a trigger, so the speed-up's samples hold no braking
        for (int i = 0; i < 8; i++) {
            driveSecond(3f, 0f);
        }
        for (int speed = 7; speed <= 15; speed += 4) {
            driveSecond(speed, 4f);
        }
        waitFor("the acceleration event", () -> {
            driveSecond(15f, 0f);
            return heard.contains("onAccelerationDetected");
        });
        drive(180);
        waitFor("the trip's summary", () -> !EngineRoutes.get().uploads("/drivingbehavior/v3/data", enrolledUser().userId).isEmpty());
        String trip = EngineRoutes.get().uploads("/drivingbehavior/v3/data", enrolledUser().userId).get(0);
        assertTrue(trip.contains("\"eventType\":12"));
        assertTrue(trip.contains("\"eventType\":11"));
    }
}
