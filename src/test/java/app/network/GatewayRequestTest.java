package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.alerts.GrandTotalRequest;
import app.errors.RecordBase;
import app.model.IntWrapper;
import app.timeout.TimeoutConfig;
import com.example.tapestri.GatewayStart;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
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
        TimeoutConfig request = new TimeoutConfig((app.pairs.PairBase) payload);
        request.setHandler(record -> answer.complete(record));
        GatewayStart.queue(request);
        return (RecordBase) answer.get(10, TimeUnit.SECONDS);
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
