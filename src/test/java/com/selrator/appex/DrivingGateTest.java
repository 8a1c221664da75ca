package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.tapestri.MainApplication;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.DrivingRoutes;
import server.ReplacementServer;

/**
 * The SDK's configuration and its gate from the app's start: the remote config the server gives
 * replaces the bundled one, and a trial it ends disables the queries.
 */
@RunWith(NewProcessRunner.class)
public class DrivingGateTest {

    private static final long TRIAL_END = System.currentTimeMillis() - 86_400_000L;

    @BeforeClass
    public static void startServerWithAnEndedTrial() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
        DrivingRoutes.get().trialModeEndDate = String.valueOf(TRIAL_END);
    }

    @AfterClass
    public static void endNoTrial() {
        DrivingRoutes.get().trialModeEndDate = "";
    }

    @Test
    public void aTrialEndedByTheRemoteConfigDisablesTheQueries() throws Exception {
        // the SDK keeps its configuration for the whole process and fetches it again only once a day:
        // logging out forgets it, and the app's provider starts the SDK over
        waitFor("the device's enrollment", () -> enrolledUser() != null);
        logOut();
        MainApplication.drivingProvider().initialize();
        waitFor("the remote config's trial", () -> {
            try {
                return AritySDK.arity().isInTrial();
            } catch (ArityNotInitializedException e) {
                return false;
            }
        });
        ArityApp arity = AritySDK.arity();
        assertEquals("the bundled config has no trial: this one is the server's", Long.valueOf(TRIAL_END),
                arity.getTrialExpiration());
        assertTrue(arity.isTrialExpired());
        Object answer = DrivingQueriesTest.answer(arity::fetchScore);
        assertTrue("refused before any request: " + answer,
                answer instanceof Exception && ((Exception) answer).getMessage().startsWith("SDK is disabled"));
        // and forgets the trial for the tests after
        logOut();
    }

    private static void logOut() throws Exception {
        AtomicBoolean loggedOut = new AtomicBoolean();
        AritySDK.arity().logOut(() -> loggedOut.set(true));
        waitFor("the log-out", loggedOut::get);
    }
}
