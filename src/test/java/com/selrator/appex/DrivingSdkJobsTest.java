package com.selrator.appex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.selrator.appex.core.api.CoreArityProvider;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ArityApp arity() {
        try {
            return AritySDK.arity();
        } catch (ArityNotInitializedException e) {
            throw new AssertionError(e);
        }
    }

    /** The user the server enrolled for this app's session, once there is one. */
    private static DrivingRoutes.User enrolledUser() {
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
}
