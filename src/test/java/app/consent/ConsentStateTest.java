package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.adinfo.AvailabilityResult;
import app.advertising.AdIdRepository;
import app.codes.ConsentRequiredException;
import app.config.ScanRecord2;
import app.config2.ConfigSettings;
import app.config3.CounterFirst;
import app.config3.CounterThird;
import app.data.StartupService;
import app.data.StubDataSource;
import app.display.FailureResult;
import app.display.IntValueA;
import app.display.SuccessResult;
import app.handlers.CallbackHolder;
import app.handlers.ListenerHolder;
import app.handlers.PendingRequest;
import app.insights.SyncRepository;
import app.session2.Source;
import com.example.tapestri.GatewayStart;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentStateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void consentFromTheStartFailsWithConsentRequiredOnTheStubSource() throws Exception {
        Loader consent = GatewayStart.getConsent();
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> consent.refresh(c)));

        AtomicReference<Object> answer = new AtomicReference<>();
        CallbackHolder request = new CallbackHolder();
        request.setListener(result -> { answer.set(result); return Unit.INSTANCE; });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> consent.load(request, c));
        assertTrue(((FailureResult) answer.get()).getThrowable() instanceof ConsentRequiredException);
    }

    @Test
    public void publishedRecordIsDoneOnceOlderThanTheConfiguredTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartupService service = new StartupService();
        service.start(context);
        SyncRepository repository = new SyncRepository(service, new StubDataSource(), new ConfigSettings(false), false);
        AdIdRepository.INSTANCE.setCachedAdInfo(new AvailabilityResult("ad-id", false));
        AdIdRepository.INSTANCE.getScope().complete(Unit.INSTANCE);

        // published now: still published, labelled with the ad id
        ScanRecord2 fresh = record(System.currentTimeMillis());
        AtomicReference<Object> published = new AtomicReference<>();
        PendingRequest publish = new PendingRequest(fresh);
        publish.setListener(result -> { published.set(result); return Unit.INSTANCE; });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.handleRequest(publish, c));
        assertEquals("ad-id", ((ScanRecord2) ((SuccessResult) published.get()).getValue()).getLabel());
        assertSame(CounterFirst.INSTANCE, process(repository).getPolicy());

        // published 100 s ago, past the configured 77874 ms: done
        PendingRequest old = new PendingRequest(record(System.currentTimeMillis() - 100_000L));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.handleRequest(old, c));
        assertSame(CounterThird.INSTANCE, process(repository).getPolicy());
    }

    @Test
    public void adIdFallsBackOnceItsRetriesAreSpent() throws Exception {
        AvailabilityResult fallback = new AvailabilityResult(null, false);
        AtomicInteger tries = new AtomicInteger();
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                AdIdRepository.INSTANCE.loadWithTimeout(() -> fallback, action -> {
                    tries.incrementAndGet();
                    return null;
                }, c));
        assertSame(fallback, result);
        assertEquals(10, tries.get());
    }

    private static ScanRecord2 record(long time) {
        return new ScanRecord2(0L, time, new Source[0], time, IntValueA.INSTANCE, CounterFirst.INSTANCE, "", "");
    }

    private static ScanRecord2 process(SyncRepository repository) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ListenerHolder request = new ListenerHolder();
        request.setListener(result -> { answer.set(result); return Unit.INSTANCE; });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.process(request, c));
        return (ScanRecord2) ((SuccessResult) answer.get()).getValue();
    }
}
