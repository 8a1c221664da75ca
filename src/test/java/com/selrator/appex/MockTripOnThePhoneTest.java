package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.arity;
import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static com.selrator.coreengine.driving.EngineStartTest.autoStopAlarm;

import android.app.Application;
import android.net.Uri;
import com.selrator.appex.data.ArityMockConfig;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import launch.AppLauncher;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import server.EngineRoutes;
import server.ReplacementServer;

/** Mock trips handed to the driving engine through the SDK, from the app's start on the launcher's phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {AppLauncher.PhoneContext.class, AppLauncher.PhoneService.class})
public class MockTripOnThePhoneTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void aGoodMockTripRecordsAndGoesUpAfterOneRejectedForACorruptFile() throws Exception {
        Application app = AppLauncher.startApp();
        waitFor("the engine's start", () -> CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.IDLE);
        List<Integer> errors = new CopyOnWriteArrayList<>();
        ErrorPublisher.getInstance().addListener(error -> errors.add(error.getErrorCode()));
        mockTrip(app, "corrupt\n\u0000\u0001\n");
        waitFor("the corrupt file's error", () -> errors.contains(20001));
        // four minutes at 15 m/s heading north, then twenty seconds standing, one fix a second
        StringBuilder location = new StringBuilder("timestampEpoch,sensorTime,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed\n");
        long start = System.currentTimeMillis();
        for (int i = 0; i < 260; i++) {
            location.append(start + i * 1000L).append(',').append(i * 1_000_000_000L).append(",10,0,5,")
                    .append(41.0 + Math.min(i, 240) * 15 / 111_000.0).append(",-87.0,").append(i < 240 ? 15 : 0).append('\n');
        }
        mockTrip(app, location.toString());
        waitFor("the recording's start", () -> CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING);
        waitFor("the auto-stop alarm", () -> autoStopAlarm() != null);
        autoStopAlarm().operation.send();
        waitFor("the trip's summary", () -> !EngineRoutes.get().uploads("/drivingbehavior/v3/data", enrolledUser().userId).isEmpty());
    }

    /** A mock trip of the given location file, the phone standing and then driving, handed to the SDK. */
    private static void mockTrip(Application app, String location) throws Exception {
        File locationFile = new File(app.getCacheDir(), "drive_Location.csv");
        Files.writeString(locationFile.toPath(), location);
        File transitionFile = new File(app.getCacheDir(), "drive_Transition.txt");
        long now = System.currentTimeMillis();
        Files.writeString(transitionFile.toPath(),
                "timestamp,ActivityType,TransitionType,ElapsedRealTimeNanos\n" + now + ",3,1,0\n" + now + ",0,0,1\n");
        arity().startMockTrip(new ArityMockConfig.Builder(app).setFastMock(true).addLocationFile(Uri.fromFile(locationFile))
                .addTransitionFile(Uri.fromFile(transitionFile)).build());
    }
}
