package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.arity;
import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.storedEvents;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.io.IOException;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.ReplacementServer;

/**
 * The app's state as the SDK follows it from the app's start: the process's lifecycle, which the
 * manifest's initializer joins to the app's screens, moves the SDK's app-state monitor.
 */
@RunWith(NewProcessRunner.class)
public class DrivingAppStateTest {

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    @Test
    public void theAppEnteringTheForegroundAndTheBackgroundIsLoggedWithTheStateItIsIn() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && arity().getLogger() != null);
        // Android creates the app's content providers as its process starts, androidx.startup's among them;
        // Robolectric on their first use
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.example.tapestri.androidx-startup").close();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        waitFor("the foreground's event", () -> storedEvents("%app.state.changed%").contains("Application entered the FOREGROUND"));
        screen.pause().stop();
        // the process goes to the background once no screen has come back for a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the background's event, in the background", () -> storedEvents("%app.state.changed%")
                .contains("{\"key\":\"app.state\",\"value\":\"BACKGROUND\"}"));
    }
}
