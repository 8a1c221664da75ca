package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.arity;
import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertFalse;

import com.selrator.sdk.config.Configuration;
import java.io.IOException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.DrivingRoutes;
import server.ReplacementServer;

/** The SDK's remote config from the app's start: fetched once for the interval it gives (24 hours). */
@RunWith(NewProcessRunner.class)
public class DrivingConfigTest {

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    @Test
    public void aRestartWithinTheConfigsIntervalKeepsTheConfigItFetched() throws Exception {
        waitFor("the SDK's start", () -> enrolledUser() != null && DrivingEngineControlTest.started());
        waitFor("the start's config fetch", () -> Configuration.INSTANCE.getCONFIG_RETRY_INTERVAL()
                .fetch$app(RuntimeEnvironment.getApplication()) != 0L);
        assertFalse(arity().isInTrial());
        DrivingRoutes.get().trialModeEndDate = String.valueOf(System.currentTimeMillis() + 86_400_000L);
        arity().restart();
        waitFor("the restart", DrivingEngineControlTest::started);
        assertFalse("the config of the start holds until its interval has passed", arity().isInTrial());
    }
}
