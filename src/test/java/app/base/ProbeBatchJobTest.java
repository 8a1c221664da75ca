package app.base;

import static host.HostStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sync3.SyncManager;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.TimeoutCancellationException;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A probe batch's sources, each collected through CollectSourceCoroutine under the dispatch lock. */
@RunWith(RobolectricTestRunner.class)
public class ProbeBatchJobTest {
    private final List<String> handed = new ArrayList<>();

    private final ProbeHandler handler = (source, done, timeout, cont) -> CollectSourceCoroutineKt.CollectSourceCoroutine(
            (Flow<Object>) source, done, (value, time, c) -> {
                synchronized (handed) {
                    handed.add(value + "@" + time);
                }
                return Unit.INSTANCE;
            }, timeout, cont);

    private static ProbeSourceProvider sources(Flow<?> first, Flow<?> second) {
        return new ProbeSourceProvider() {
            public Object load() { return first; }
            public long label() { return 10L; }
            public Object fetch() { return second; }
            public long fetchLabel() { return 20L; }
        };
    }

    private static final Flow<String> silent = FlowKt.flow((collector, cont) -> DelayKt.awaitCancellation(cont));

    private Throwable runBatch(ProbeSourceProvider provider, CompletableDeferred<Unit> completer) throws Exception {
        CoroutineScope children = CoroutineScopeKt.CoroutineScope(JobKt.Job(null));
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    new ProbeBatchJob(SyncManager.Companion, completer, provider, handler).run(children, cont));
            return null;
        } catch (TimeoutCancellationException e) {
            return e;
        } finally {
            CoroutineScopeKt.cancel(children, null);
        }
    }

    /**
     * A source's first value lets the next source start while it is still collected, and a source
     * that ends, here refused with a SecurityException, does too: the batch completes, each value
     * handed on with its source's time.
     */
    @Test
    public void aSourceGoesOnAtItsFirstValueOrItsEndAndARefusedSourceIsCaught() throws Exception {
        Flow<String> cells = FlowKt.flow((collector, cont) -> {
            collector.emit("cells", cont);
            return DelayKt.awaitCancellation(cont);
        });
        Flow<String> refused = FlowKt.flow((collector, cont) -> {
            throw new SecurityException("no location permission");
        });
        CompletableDeferred<Unit> completer = CompletableDeferredKt.CompletableDeferred(null);

        assertEquals(null, runBatch(sources(cells, refused), completer));
        assertTrue(completer.isCompleted());
        // the gate opens at the value, just before the value is handed on, on the source's own thread
        await(() -> {
            synchronized (handed) {
                return !handed.isEmpty();
            }
        });
        assertEquals(List.of("cells@10"), handed);
    }

    /** A source that gives nothing within the wait ends the batch undone, and the dispatch lock is free again. */
    @Test
    public void aSilentSourceEndsTheBatchAtItsBoundAndFreesTheLock() throws Exception {
        CompletableDeferred<Unit> completer = CompletableDeferredKt.CompletableDeferred(null);

        assertTrue(runBatch(sources(silent, FlowKt.flowOf("fix")), completer) instanceof TimeoutCancellationException);
        assertFalse(completer.isCompleted());
        assertTrue(handed.isEmpty());
        assertFalse(SyncManager.Companion.getDispatchLock().isLocked());
    }
}
