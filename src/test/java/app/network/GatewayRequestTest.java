package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import api.ApiClient;
import app.alerts.GrandTotalRequest;
import app.errors.RecordBase;
import app.model.IntWrapper;
import app.pairs.PairBase;
import app.statsapi.StatsApiImpl;
import app.timeout.TimeoutConfig;
import com.example.tapestri.GatewayStart;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class GatewayRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static RecordBase send(Object payload) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        TimeoutConfig request = new TimeoutConfig((PairBase) payload);
        request.setHandler(record -> answer.complete(record));
        GatewayStart.queue(request);
        return (RecordBase) answer.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void aPayloadOfNoKnownTypeFailsWithoutCallingBack() throws Exception {
        SyncRequestHandler handler = new SyncRequestHandler(new ApiClient(
                new StatsApiImpl(System.getProperty("server.url")), new ClientOptions("key", length -> null)));
        TimeoutConfig request = new TimeoutConfig(new PairBase() {});
        AtomicBoolean called = new AtomicBoolean();
        request.setHandler(record -> { called.set(true); return null; });
        try {
            BuildersKt.runBlocking(Dispatchers.getUnconfined(),
                    (scope, c) -> handler.handleRequest(request, c));
            fail("handled a payload of no known type");
        } catch (NoWhenBranchMatchedException expected) {
            assertTrue(!called.get());
        }
    }

    @Test
    public void queuedInviteReachesTheGatewayAndItsAnswerTheCallback() throws Exception {
        RecordBase stored = send(new IntWrapper(7));
        assertEquals("invite", stored.getAction());
        assertEquals(200, stored.getCode());

        RecordBase total = send(new GrandTotalRequest());
        assertEquals("grand_total", total.getAction());
        assertTrue(total.getBody(), total.getBody().matches("\\{\"total\":[1-9][0-9]*}"));
    }
}
