package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.sync2.TimeoutKt;
import app.sync2.TryLockCheck;

import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the host's jobs rest on: sync2's timeouts and the receivers' process gate. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    @Before
    public void start() throws Exception {
        HostStartTest.startProviders();
    }

    private static Object run(Function2<Object, Continuation, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void callOrRunWithTimeoutPollsUntilAValueOrTheTimeout() throws Exception {
        assertEquals("now", run((scope, c) -> TimeoutKt.callOrRunWithTimeout(50L, () -> "now", c)));
        AtomicInteger calls = new AtomicInteger();
        assertEquals("later", run((scope, c) -> TimeoutKt.callOrRunWithTimeout(
                1000L, () -> calls.incrementAndGet() < 4 ? null : "later", c)));
        assertNull(run((scope, c) -> TimeoutKt.callOrRunWithTimeout(50L, () -> null, c)));
    }

    @Test
    public void runWithTimeoutScopeRunsTheCleanupAndRethrows() throws Exception {
        IllegalStateException failure = new IllegalStateException("block failed");
        List<String> ran = new ArrayList<>();
        try {
            run((scope, c) -> TimeoutKt.withTimeoutDefault(
                    (s, next) -> { throw failure; },
                    (s, next) -> ran.add("cleanup"),
                    100L, c));
            fail();
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
        assertEquals(List.of("cleanup"), ran);
    }

    @Test
    public void flowIfEnabledIsEmptyWhenDisabled() throws Exception {
        assertEquals(List.of(), run((scope, c) -> FlowKt.toList(
                TimeoutKt.flowIfEnabled(() -> false, (s, next) -> "value"), new ArrayList<>(), c)));
        assertEquals(List.of("value"), run((scope, c) -> FlowKt.toList(
                TimeoutKt.flowIfEnabled(() -> true, (s, next) -> "value"), new ArrayList<>(), c)));
    }

    @Test
    public void onlyTheProcessHoldingTheLockPassesTheGate() {
        assertTrue(!TimeoutKt.isDisabled());
        assertTrue(TryLockCheck.INSTANCE.invoke());
        try {
            TryLockCheck.INSTANCE.invoke();
            fail();
        } catch (OverlappingFileLockException e) {
            // a second holder in the same process fails, and a failing check counts as disabled
        }
    }
}
