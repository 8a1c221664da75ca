package com.selrator.appex;

import static com.selrator.appex.DrivingSdkJobsTest.enrolledUser;
import static com.selrator.appex.DrivingSdkJobsTest.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.DrivingRoutes;
import server.ReplacementServer;

/** The user's opt-outs from the app's start: of the sale of their data, and of the SDK altogether. */
@RunWith(NewProcessRunner.class)
public class DrivingOptOutTest {

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("server.url", ReplacementServer.start().url());
    }

    @Test
    public void aDataSaleOptOutIsSentAndAnOptOutUnenrollsTheDevice() throws Exception {
        waitFor("the device's enrollment", () -> enrolledUser() != null);
        DrivingRoutes.User user = enrolledUser();
        // the ad id is kept for the opt-out whether or not the engine, down here, takes it
        AtomicBoolean answered = new AtomicBoolean();
        AritySDK.arity().updateAdId("38400000-8cf0-11bd-b23e-10b96e40000d", new ArityApp.UpdateListener() {
            @Override
            public void onSuccess() {
                answered.set(true);
            }

            @Override
            public void onFailure(Exception e) {
                answered.set(true);
            }
        });
        waitFor("the ad id's update", answered::get);
        DrivingQueriesTest.update(l -> AritySDK.arity().dataSaleOptOut(l));
        assertTrue("the server has the opt-out of this user's ad id", DrivingRoutes.get().dataSaleOptOuts().stream()
                .anyMatch(body -> body.contains(user.userId) && body.contains("38400000-8cf0-11bd-b23e-10b96e40000d")));

        AtomicBoolean optedOut = new AtomicBoolean();
        AritySDK.arity().optOut(() -> optedOut.set(true));
        waitFor("the opt-out", optedOut::get);
        assertNull("the server no longer knows the device", DrivingRoutes.get().user(user.userId));
    }
}
