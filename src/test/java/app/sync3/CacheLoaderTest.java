package app.sync3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.config.TimedSource;
import app.data.StartupService;
import app.flow3.Dispatcher;
import app.records.TimeRecord;
import app.resume.DelayedResume;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.HostStartTest;
import sdk.SdkInitializer;
import server.ReplacementServer;

/** The feature syncs' entries loader: it loads when its stored record is flagged or older than its max age. */
@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static TimeRecord stored(Dispatcher service) throws InterruptedException {
        return (TimeRecord) FeatureSyncTest.run(c -> service.dispatch(new DelayedResume(TimeRecord.KEY.INSTANCE, 0L), c));
    }

    private static int writes(Dispatcher service) throws InterruptedException {
        return ((java.util.List<?>) FeatureSyncTest.run(c -> service.dispatch(new TimedSource(TimeRecord.KEY.INSTANCE, 10), c))).size();
    }

    private static StartupService service() {
        StartupService service = new StartupService();
        service.start(RuntimeEnvironment.getApplication());
        return service;
    }

    private static Function1<Continuation<? super Unit>, Object> counting(AtomicInteger loads, boolean fails) {
        return c -> {
            loads.incrementAndGet();
            if (fails) throw new IllegalStateException("load failed");
            return Unit.INSTANCE;
        };
    }

    private static void fetch(CacheLoader loader) throws InterruptedException {
        FeatureSyncTest.run(c -> loader.fetchWithLock(c));
    }

    @Test
    public void theStartsFeatureStoreLoadsTheEntriesOnItsFirstPassAndStoresWhenItDid() throws Exception {
        Object earlier = SdkInitializer.getComponents();
        HostStartTest.startProviders();
        HostStartTest.await(() -> SdkInitializer.getComponents() != earlier
                && SdkInitializer.getComponents().getProvider() instanceof ActionHandler2);
        Dispatcher service = SdkInitializer.getComponents().getPrimarySource();
        HostStartTest.await(() -> {
            try {
                TimeRecord record = stored(service);
                return record != null && !record.getDirty();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        CacheLoader entries = ((ActionHandler2) SdkInitializer.getComponents().getProvider()).getEntries();
        assertTrue(entries.getLoaded());
        assertEquals(stored(service), entries.getEntry());
    }

    @Test
    public void aFlaggedRecordLoadsOnceAndAFreshOneNotUntilItsMaxAgeHasPassed() throws Exception {
        StartupService service = service();
        AtomicInteger loads = new AtomicInteger();
        CacheLoader loader = new CacheLoader(1L, 60_000L, true, false, service, counting(loads, false));
        FeatureSyncTest.run(c -> loader.ensureLoaded(c));
        assertTrue(stored(service).getDirty());
        fetch(loader);
        fetch(loader);
        assertEquals(1, loads.get());
        assertFalse(stored(service).getDirty());

        // an unflagged new record is fresh: nothing loads until it is older than the max age
        StartupService other = service();
        CacheLoader unflagged = new CacheLoader(1L, 60_000L, false, false, other, counting(loads, false));
        FeatureSyncTest.run(c -> unflagged.ensureLoaded(c));
        fetch(unflagged);
        assertEquals(1, loads.get());
        CacheLoader aged = new CacheLoader(1L, 0L, false, false, other, counting(loads, false));
        FeatureSyncTest.run(c -> aged.ensureLoaded(c));
        fetch(aged);
        assertEquals(2, loads.get());
    }

    /** Runs a due loader whose load fails, and answers how many records the store then holds. */
    private static int writesAfterAFailedLoad(boolean deferLoad) throws InterruptedException {
        StartupService service = service();
        CacheLoader loader = new CacheLoader(1L, 60_000L, true, deferLoad, service, counting(new AtomicInteger(), true));
        FeatureSyncTest.run(c -> loader.ensureLoaded(c));
        try {
            fetch(loader);
        } catch (IllegalStateException expected) {
            // the loader's failure reaches the caller
        }
        return writes(service);
    }

    @Test
    public void aFailedLoadIsRecordedOnlyWhenTheWriteComesFirst() throws Exception {
        assertEquals(1, writesAfterAFailedLoad(true));
        assertEquals(2, writesAfterAFailedLoad(false));
    }

    @Test
    public void withAStoreThatRefusesNothingIsStoredAndNothingLoads() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        Dispatcher refusing = (request, continuation) -> {
            throw new IllegalStateException("refused");
        };
        CacheLoader loader = new CacheLoader(1L, 0L, true, false, refusing, counting(loads, false));
        FeatureSyncTest.run(c -> loader.ensureLoaded(c));
        assertNull(loader.getEntry());
        fetch(loader);
        assertEquals(0, loads.get());
    }
}
