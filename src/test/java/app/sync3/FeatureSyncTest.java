package app.sync3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.availability.ReadyState;
import app.codes.Code0;
import app.codes.Code3;
import app.codes.Flags;
import app.compat.TraceSpan;
import app.config.OptionsSource;
import app.config.TimedSource;
import app.data.StartupService;
import app.data.StubDataSource;
import app.flow3.Dispatcher;
import app.records.ExtendedRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureSyncTest {

    public static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    public static TraceSpan span(long timestamp, String name, Flags flags) {
        return new TraceSpan(timestamp, name, timestamp, "test", "host", 1L, true, flags);
    }

    private static StartupService service(Application app, TraceSpan... held) throws InterruptedException {
        StartupService service = new StartupService();
        service.start(app);
        run(c -> service.dispatch(new OptionsSource(Arrays.asList(held), ReadyState.INSTANCE), c));
        return service;
    }

    private static List<?> recent(ActionHandler2 store, List<TraceSpan> records, long intervalMillis) throws InterruptedException {
        return (List<?>) run(c -> store.collectRecent(records, intervalMillis, c));
    }

    public static List<?> held(Dispatcher service) throws InterruptedException {
        return (List<?>) run(c -> service.dispatch(new TimedSource(TraceSpan.DEFAULT, 10), c));
    }

    @Test
    public void recordsNearTheRemoteOneAreDroppedAndFlaggedOrDistantOnesSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartupService service = service(app, span(5000L, "shift", Code3.INSTANCE));
        ActionHandler2 store = new ActionHandler2(app, new ExtendedRecord(true), service, new StubDataSource());
        TraceSpan near = span(5800L, "shift", Code3.INSTANCE);
        TraceSpan far = span(7000L, "shift", Code3.INSTANCE);
        TraceSpan flagged = span(5100L, "shift", Code0.INSTANCE);
        assertEquals(2, recent(store, Arrays.asList(near, far, flagged), 1000L).size());
        assertEquals(Arrays.asList(far, flagged), held(service).subList(0, 2));
        // a zero interval throttles nothing
        assertEquals(1, recent(store, Collections.singletonList(near), 0L).size());
        assertEquals(Collections.emptyList(), recent(store, Collections.emptyList(), 1000L));
    }

    @Test
    public void aRecordIsOutdatedWithoutAYoungEnoughRemoteOneButNotWhenTheLookupFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        ActionHandler2 store = new ActionHandler2(app, new ExtendedRecord(true),
                service(app, span(now - 10_000L, "shop", Code3.INSTANCE)), new StubDataSource());
        assertFalse(run(c -> store.isOutdated(TraceSpan.DEFAULT, 60_000L, "shop", Code3.INSTANCE, c)));
        assertTrue(run(c -> store.isOutdated(TraceSpan.DEFAULT, 5_000L, "shop", Code3.INSTANCE, c)));
        assertTrue(run(c -> store.isOutdated(TraceSpan.DEFAULT, 60_000L, "shift", Code3.INSTANCE, c)));
        // a remote record's age is its start, not its trace id
        ActionHandler2 traced = new ActionHandler2(app, new ExtendedRecord(true),
                service(app, new TraceSpan(7L, "trip", now, "test", "host", 1L, true, Code3.INSTANCE)), new StubDataSource());
        assertFalse(run(c -> traced.isOutdated(TraceSpan.DEFAULT, 60_000L, "trip", Code3.INSTANCE, c)));
        Dispatcher refusing = (request, continuation) -> {
            throw new IllegalStateException("refused");
        };
        ActionHandler2 unreachable = new ActionHandler2(app, new ExtendedRecord(true), refusing, new StubDataSource());
        assertFalse(run(c -> unreachable.isOutdated(TraceSpan.DEFAULT, 60_000L, "shop", Code3.INSTANCE, c)));
    }
}
