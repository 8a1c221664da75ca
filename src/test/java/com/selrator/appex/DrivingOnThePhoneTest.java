package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.coreengine.driving.EngineStartTest.autoStopAlarm;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.EngineStartTest;
import java.time.Duration;
import launch.AppLauncher;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import server.EngineRoutes;
import server.ReplacementServer;

/** The driving engine under the SDK, from the app's start on the launcher's phone, with drives fed through the phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {AppLauncher.PhoneContext.class, AppLauncher.PhoneService.class})
public class DrivingOnThePhoneTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void eachOfTwoDrivesFedThroughThePhoneEndsWithItsTripSummaryAtTheServer() throws Exception {
        AppLauncher.startApp();
        waitFor("the engine's start", () -> CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.IDLE);
        for (int trips = 1; trips <= 2; trips++) {
            drive(180);
            int uploaded = trips;
            waitFor("the trip's summary", () -> EngineRoutes.get().uploads("/drivingbehavior/v3/data", enrolledUser().userId).size() == uploaded);
        }
    }

    /**
     * The phone standing, then moving off at 15 m/s, which starts a trip's recording, for the given seconds of the
     * recording; then standing until the trip's auto-stop alarm is set, which goes off.
     */
    static void drive(int seconds) throws Exception {
        recordingStarted();
        for (int i = 0; i < seconds; i++) {
            driveSecond(15f, 0f);
        }
        waitFor("the auto-stop alarm", () -> {
            driveSecond(0f, 0f);
            return autoStopAlarm() != null;
        });
        autoStopAlarm().operation.send();
    }

    /**
     * Stop and go, ten seconds standing and ten driving at 15 m/s, until the engine that listens for the phone's
     * activity transitions sees the phone go from standing to driving and records; at once if it records already.
     */
    static void recordingStarted() throws Exception {
        int[] second = {0};
        waitFor("the recording's start", () -> {
            if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                return true;
            }
            driveSecond(second[0]++ % 20 < 10 ? 0f : 15f, 0f);
            return false;
        });
    }

    private static double metresDriven;
    private static long fixTime;

    /**
     * One second of the phone lying flat with y forward: its accelerometer at 50 Hz, gravity on z and the given forward
     * acceleration (m/s²) on y, and its gyroscope still; then a GPS fix at the speed, heading north, a second after the last.
     */
    static void driveSecond(float speed, float forward) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, forward, 9.81f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), accelerometer);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[] {0f, 0f, 0f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), gyroscope);
        }
        metresDriven += speed;
        fixTime = fixTime == 0 ? System.currentTimeMillis() : fixTime + 1000;
        EngineStartTest.gpsFix(metresDriven, speed, fixTime);
    }
}
