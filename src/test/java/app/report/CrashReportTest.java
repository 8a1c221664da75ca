package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.display.FailureResult;
import app.display.SuccessResult;
import app.init.CrashHandler;
import app.retry.Retrier;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static JsonArray reports() throws Exception {
        URL url = new URL(System.getProperty("server.url") + "/crash/reports");
        JsonArray batches = JsonParser.parseString(
                new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray all = new JsonArray();
        batches.forEach(batch -> all.addAll(batch.getAsJsonArray()));
        return all;
    }

    @Test
    public void caughtThrowableReachesTheGatewayWithItsTopFrameAndCleanedMessage() throws Exception {
        IllegalStateException fault = new IllegalStateException("lost java.lang.Object@1b6d3586 here");
        CrashHandler.INSTANCE.reportCaught(fault);

        JsonArray sent = new JsonArray();
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            Thread.sleep(100);
            sent = reports();
        }
        assertEquals(1, sent.size());
        JsonObject entry = sent.get(0).getAsJsonObject();
        StackTraceElement top = fault.getStackTrace()[0];
        assertEquals(top.getClassName(), entry.get("file").getAsString());
        assertEquals(top.getMethodName(), entry.get("methodName").getAsString());
        assertEquals(top.getLineNumber(), entry.get("line").getAsInt());
        assertEquals(top.getClassName() + ":lost java.lang.Object here", entry.get("message").getAsString());
        assertTrue(entry.get("enabled").getAsBoolean());
        assertEquals("com.example.tapestri", entry.get("app").getAsString());
    }

    @Test
    public void retryGivesUpAfterItsLimitAndReturnsTheFirstSuccess() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        Object failed = BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, c) ->
                Retrier.INSTANCE.retry("x", (request, cont) -> {
                    calls.incrementAndGet();
                    throw new IllegalStateException("down");
                }, c));
        assertTrue(failed instanceof FailureResult);
        assertEquals(Retrier.MAX_ATTEMPTS, calls.get());

        calls.set(0);
        Object succeeded = BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, c) ->
                Retrier.INSTANCE.retry("x", (request, cont) ->
                        calls.incrementAndGet() < 2 ? fail() : "sent", c));
        assertEquals("sent", ((SuccessResult) succeeded).getValue());
        assertEquals(2, calls.get());
    }

    private static Object fail() {
        throw new IllegalStateException("down once");
    }
}
