package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api.ApiClient;
import app.codes.DefaultFlagsKt;
import app.heartbeat.Heartbeat;
import app.network.ClientOptions;
import app.retry.Retrier;
import app.statsapi.StatsApiImpl;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static String held(String target) throws Exception {
        try (InputStream in = new URL(System.getProperty("server.url") + "/feedback/" + target).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Heartbeat> shares(String baseUrl) throws Exception {
        ItemFlowSource source = new ItemFlowSource(new ApiClient(new StatsApiImpl(baseUrl), new ClientOptions("key", length -> null)), 5000L);
        ShareFetchLambda fetch = new ShareFetchLambda(5000L, DefaultFlagsKt.getDefaultFlags(), source);
        return (List<Heartbeat>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> fetch.invoke(scope, c));
    }

    @Test
    public void theStartSendsEachFeedbackSyncToTheGateway() throws Exception {
        for (String target : new String[] {"share", "share_with_friends", "send_feedback", "submit_feedback", "shopping_center"}) {
            String held = "[]";
            for (int i = 0; i < 300 && held.equals("[]"); i++) {
                Thread.sleep(100);
                held = held(target);
            }
            assertTrue(target + ": " + held, held.contains("{\"value\":3600000,\"flags\":0}"));
        }
    }

    @Test
    public void sharesComeBackInOrderAndARefusedShareIsNullOnceItsRetriesAreSpent() throws Exception {
        List<Heartbeat> taken = shares(System.getProperty("server.url"));
        assertEquals("share", taken.get(0).getName());
        assertEquals("share_with_friends", taken.get(1).getName());
        assertEquals(5000L, taken.get(0).getEndTime() - taken.get(0).getStartTime());

        long start = System.nanoTime();
        assertEquals(Arrays.asList(null, null), shares(System.getProperty("server.url") + "/refusing"));
        long waitedMillis = (System.nanoTime() - start) / 1_000_000;
        // Each share waits before each of its retries: 200 ms, then 400 ms.
        assertTrue("waited " + waitedMillis, waitedMillis >= 2 * (Retrier.FIRST_DELAY_MILLIS * 3));
    }
}
