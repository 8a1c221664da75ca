package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.OptionsSource;
import app.config.RecordEntry;
import app.config.ScanSettings2;
import app.config.StatsSnapshot;
import app.config2.Account;
import app.core.PlaybackOptions;
import app.core.ReaderOptionsCache;
import app.core.SessionSettings;
import app.flow3.Dispatcher;
import app.init.CrashHandler;
import app.progress.ChapterProgress;
import app.progress.ReadProgress;
import app.records.ExtendedRecord;
import app.request.StringPair;
import app.retry.Retrier;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedRefresherTest {

    /** Refuses the first {@code refusals} requests, then takes each one's items. */
    private static final class Service implements Dispatcher {
        final AtomicInteger calls = new AtomicInteger();
        final List<Object> taken = new CopyOnWriteArrayList<>();
        final int refusals;

        Service(int refusals) {
            this.refusals = refusals;
        }

        @Override
        public Object dispatch(Object request, Continuation<? super Object> continuation) {
            if (calls.incrementAndGet() <= refusals) {
                throw new IllegalStateException("refused");
            }
            taken.addAll(((OptionsSource) request).items);
            return "taken";
        }
    }

    private static FeedRefresher refresher(Service service) {
        StringPair window = new StringPair("com.example.tapestri", "com.example.tapestri");
        SessionSettings settings = new SessionSettings(1L, 2L, window, new ReaderOptionsCache(true),
                new ScanSettings2(true, 2, Collections.emptyList(), 1L),
                new ChapterProgress(true, 1L, 1L, 1L, 1, 1L, 1L, 1L, 1, window.getSecond()),
                new StatsSnapshot(true, 1L, false, 1L, 1L, 1L, 0f, 1, 1L, 1L, null, null, 1L, 0f),
                new PlaybackOptions(false, false, 0L, false, 0L, 0L, 0L, 0, 0L, 0, 1f, 0L, "test"),
                new Account(true, 1L, true, 1, 1L, false), new ReadProgress(true, 1L, 1L), new ExtendedRecord(false));
        return new FeedRefresher(settings, service);
    }

    private static void awaitCalls(Service service, int calls) throws InterruptedException {
        for (int i = 0; i < 300 && service.calls.get() < calls; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
    }

    @Test
    public void aCrashReportIsSentAgainUntilTheServiceTakesIt() throws Exception {
        Service service = new Service(1);
        FeedRefresher feed = refresher(service);
        CrashHandler.INSTANCE.reportCaught(new IllegalStateException("lost"));
        awaitCalls(service, 2);
        assertEquals(2, service.calls.get());
        assertEquals(1, service.taken.size());
        assertEquals("java.lang.IllegalStateException: lost",
                ((RecordEntry) service.taken.get(0)).getStacktrace().split("\n")[0].trim());
        assertTrue((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> feed.flushAndClose(c)));
    }

    @Test
    public void aBatchTheServiceKeepsRefusingIsGivenUpAfterTheRetryLimit() throws Exception {
        Service service = new Service(Integer.MAX_VALUE);
        refresher(service);
        CrashHandler.INSTANCE.reportCaught(new IllegalStateException("lost"));
        awaitCalls(service, Retrier.MAX_ATTEMPTS);
        assertEquals(Retrier.MAX_ATTEMPTS, service.calls.get());
        assertTrue(service.taken.isEmpty());
    }
}
