package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import app.bootstrap.ComponentInitializer;
import app.codes.Code3;
import app.compat.TraceSpan;
import app.config.ScanSettings2;
import app.config.StatsSnapshot;
import app.config2.Account;
import app.core.PlaybackOptions;
import app.core.ReaderOptionsCache;
import app.core.SessionSettings;
import api.Scheduler;
import app.config.ScanRecord2;
import app.config.TimedSource;
import app.config3.CounterSecond;
import app.consent.ConsentManager;
import app.advertising.AdIdRepository;
import app.data.EnabledPolicy;
import app.display.IntValueB;
import app.session2.Source;
import app.data.ServerRepository;
import com.google.gson.Gson;
import app.feed.FeedRefresher;
import app.progress.ChapterProgress;
import app.progress.ReadProgress;
import app.request.StringPair;
import app.startup.ContextInitializer;
import app.sync4.NoOpSyncWorker;
import app.init.AppInitializer;
import app.messenger.ContextProvider;
import app.messenger.PaymentQueueWorker;
import app.scheduler2.DataSyncManager;
import app.scheduler2.ExecutionStrategy;
import app.records.ExtendedRecord;
import app.registry.HandlerRegistry;
import app.sync2.TryLockCheck;
import app.sync3.ActionHandler2;
import app.sync3.FeatureSyncTest;
import app.sync3.SyncManager;

import com.example.tapestri.receiver.AcquireReceiver;
import com.example.tapestri.receiver.DailyReceiver;
import com.example.tapestri.service.WalletService;
import com.google.android.gms.location.LocationResult;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.channels.OverlappingFileLockException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.FlowKt;
import app.sync2.TimeoutKt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.startup2.StartupCoroutineKt;
import java.util.stream.Collectors;
import java.util.concurrent.CompletableFuture;
import java.util.stream.StreamSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.init.ErrorHandler;
import app.startup2.RequestRunner;
import app.startup2.StateSourceAdapter;
import app.startup2.SyncTaskAdapter;
import server.ReplacementServer;

import sdk.SdkInitializer;

/** The host's start, the jobs that run from its components, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // the bound only ends a wait for an event that never comes; a loaded machine stays well within it
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** Android creates the manifest's content providers as the process starts; Robolectric on first use. */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    @Before
    public void start() throws Exception {
        startProviders();
    }

    private static JobScheduler jobs() {
        return RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    }

    @Test
    public void theStartMakesTheFeatureSyncsStoreWhichSendsARecordOnceWithinItsMaxAge() throws Exception {
        // the sync core's start makes its components, the feature syncs' store among them
        await(() -> SdkInitializer.getComponents() != null && SdkInitializer.getComponents().getProvider() != null);
        ComponentInitializer components = SdkInitializer.getComponents();
        ActionHandler2 store = (ActionHandler2) components.getProvider();
        long now = System.currentTimeMillis();
        TraceSpan sent = FeatureSyncTest.span(now, "submit_feedback", Code3.INSTANCE);
        store.getSyncer().getRecords().add(sent);
        FeatureSyncTest.run(c -> store.syncFeedback(c));
        assertTrue(FeatureSyncTest.held(components.getPrimarySource()).contains(sent));
        // within the feedback's max age the record is not sent again
        assertFalse(FeatureSyncTest.run(c -> store.syncFeedback(c)));
        TraceSpan later = FeatureSyncTest.span(now + ExtendedRecord.DAY + 1, "submit_feedback", Code3.INSTANCE);
        store.getSyncer().getRecords().add(later);
        assertTrue(FeatureSyncTest.run(c -> store.syncFeedback(c)));
        assertEquals(later, FeatureSyncTest.held(components.getPrimarySource()).get(0));
    }

    @Test
    public void theActionQueueHandsAContextToASyncPassThatMakesNewComponents() throws Exception {
        await(() -> SdkInitializer.getComponents() != null);
        ComponentInitializer before = SdkInitializer.getComponents();
        Application app = RuntimeEnvironment.getApplication();
        run((scope, c) -> PaymentQueueWorker.processQueue(
                DataSyncManager.INSTANCE.getSyncCoordinator(), new ContextProvider(app), c));
        await(() -> SdkInitializer.getComponents() != before
                && SdkInitializer.getComponents().getProvider() instanceof ActionHandler2);
    }

    /** Puts the settings on the gateway, as the app's server keeps them. */
    public static void serve(SessionSettings settings) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + "/items/settings").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(settings).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** Runs a sync pass, as the action queue does, and waits for the components that it makes. */
    public static ComponentInitializer syncPass() throws Exception {
        await(() -> SdkInitializer.getComponents() != null && Scheduler.INSTANCE.getSecondaryFlag().getValue());
        ComponentInitializer before = SdkInitializer.getComponents();
        Application app = RuntimeEnvironment.getApplication();
        run((scope, c) -> PaymentQueueWorker.processQueue(
                DataSyncManager.INSTANCE.getSyncCoordinator(), new ContextProvider(app), c));
        await(() -> SdkInitializer.getComponents() != before);
        return SdkInitializer.getComponents();
    }

    @Test
    public void theServersSettingsAreTheSessionSettingsThatASyncPassRunsOn() throws Exception {
        SessionSettings settings = settings();
        serve(settings.copy(0L, 0L, settings.getWindow(), settings.getMode(), settings.getLimits(),
                new ChapterProgress(true, 0L, 0L, 0L, 0, 0L, 0L, 0L, 0, ""), settings.getSource(), settings.getBuffer(),
                settings.getLink(), settings.getQuota(), settings.getSink()));
        ComponentInitializer components = syncPass();
        assertTrue(components.getCache() instanceof ServerRepository);
        assertTrue(components.getStore() instanceof FeedRefresher);
    }

    /** Puts a consent record to check on the gateway, and settings with the policy and link on, then runs a sync pass. */
    private static ComponentInitializer consentPass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanRecord2 record = new ScanRecord2(11L, 13L, new Source[0], 17L, IntValueB.INSTANCE, CounterSecond.INSTANCE,
                "consent-label", "false");
        run((scope, c) -> new ServerRepository(app, null, null).fetchPage(record, c));
        SessionSettings settings = settings();
        serve(settings.copy(0L, 0L, settings.getWindow(), settings.getMode(), settings.getLimits(),
                new ChapterProgress(true, 0L, 0L, 0L, 0, 0L, 0L, 0L, 0, ""), settings.getSource(), settings.getBuffer(),
                new Account(true, 0L, false, 0, 0L, false), settings.getQuota(), settings.getSink()));
        return syncPass();
    }

    @Test
    public void withTheLinkSettingsOnASyncPassLoadsTheServersConsentRecordIntoTheRecordService() throws Exception {
        ComponentInitializer components = consentPass();
        assertTrue(components.getDelegate() instanceof ConsentManager);
        await(() -> held(components).stream().anyMatch(r -> "consent-label".equals(((ScanRecord2) r).getLabel())));
    }

    @Test
    public void withTheLinkSettingsOnASyncPassFetchesTheAdIdToCheckTheConsentRecordWith() throws Exception {
        AdIdRepository.INSTANCE.setCachedAdInfo(null);
        consentPass();
        await(() -> AdIdRepository.INSTANCE.getCachedAdInfo() != null && AdIdRepository.INSTANCE.getCachedAdInfo().getId() != null);
    }

    private static List<?> held(ComponentInitializer components) {
        try {
            return (List<?>) run((scope, c) -> components.getPrimarySource().dispatch(new TimedSource(ScanRecord2.Companion.getDESCRIPTOR(), 10), c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theStagesMakeTheComponentsThatTheSessionSettingsTurnOn() throws Exception {
        await(() -> SdkInitializer.getComponents() != null);
        ComponentInitializer components = new ComponentInitializer(RuntimeEnvironment.getApplication());
        run((scope, c) -> new ContextInitializer(RuntimeEnvironment.getApplication(), settings(), components)
                .run(DataSyncManager.INSTANCE, c));
        assertTrue(components.getStore() instanceof FeedRefresher);
        await(() -> components.getSecondarySource() instanceof NoOpSyncWorker);
        assertTrue(components.getRepository() instanceof EnabledPolicy);
    }

    /** Limits on, the location source off. */
    public static SessionSettings settings() {
        return settings(0L);
    }

    public static SessionSettings settings(long startTime) {
        return new SessionSettings(startTime, 0L, new StringPair("", ""), new ReaderOptionsCache(true),
                new ScanSettings2(true, 0, List.of(), 0L), new ChapterProgress(false, 0L, 0L, 0L, 0, 0L, 0L, 0L, 0, ""),
                new StatsSnapshot(false, 0L, false, 0L, 0L, 0L, 0f, 0, 0L, 0L, null, null, 0L, 0f),
                new PlaybackOptions(false, false, 0L, false, 0L, 0L, 0L, 0, 0L, 0, 0f, 0L, ""),
                new Account(false, 0L, false, 0, 0L, false), new ReadProgress(false, 0L, 0L), new ExtendedRecord(true));
    }

    @Test
    public void aStagesFailureGoesToTheCrashHandlerThroughTheSyncCoresErrorHandler() throws Exception {
        await(() -> SyncManager.Companion.getErrorHandler() != null);
        IllegalStateException failure = new IllegalStateException("stage failed");
        new ExecutionStrategy(new ComponentInitializer(RuntimeEnvironment.getApplication()), settings(),
                (scope, c) -> { throw failure; }) { }.run();
        await(() -> ShadowLog.getLogsForTag("CrashHandler").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.throwable == failure));
    }

    @Test
    public void initProvidersStartTheSyncCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppInitializer.appContext);
        assertTrue(AppInitializer.scope.isCompleted());
        // the sync core's start opens the database, then sets background sync going: WalletService's job
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null);
        assertEquals(new ComponentName(app, WalletService.class),
                jobs().getPendingJob(SyncManager.WALLET_JOB_ID).getService());
    }

    @Test
    public void acquireBroadcastSchedulesTheWalletJob() throws Exception {
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null);
        jobs().cancelAll();
        Application app = RuntimeEnvironment.getApplication();
        new AcquireReceiver().onReceive(app, new Intent(app, AcquireReceiver.class));
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null);
        JobInfo job = jobs().getPendingJob(SyncManager.WALLET_JOB_ID);
        assertEquals(new ComponentName(app, WalletService.class), job.getService());
    }

    @Test
    public void theStartupRegistersWithTheSyncCoreAndEndsAfterTheSyncCoresStartAndRefresh() throws Exception {
        // the sync core's start, which the startup has run, schedules the wallet job; the startup then lets go of its lock
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null && !RequestRunner.INSTANCE.getMutex().isLocked());
        HandlerRegistry registry = (HandlerRegistry) SyncManager.Companion.getRegistry();
        assertTrue(StreamSupport.stream(registry.getTasks().spliterator(), false).anyMatch(t -> t instanceof SyncTaskAdapter));
        assertTrue(StreamSupport.stream(registry.getSources().spliterator(), false).anyMatch(s -> s instanceof StateSourceAdapter));
        assertTrue(SyncManager.Companion.getErrorHandler() instanceof ErrorHandler);
    }

    @Test
    public void aStartupEndsOnlyOnceTheSyncCoreHasRefreshedForEachOfItsItems() throws Exception {
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null && !RequestRunner.INSTANCE.getMutex().isLocked());
        List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
        CompletableFuture<Object> startup = CompletableFuture.supplyAsync(() -> {
            try {
                return run((scope, c) -> StartupCoroutineKt.startupCoroutine((CoroutineScope) scope, (s, c2) -> Unit.INSTANCE,
                        List.of("a", "b", "c"), RuntimeEnvironment.getApplication(), n -> { counts.add(n); return Unit.INSTANCE; }, c));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // the sync core's start refreshes once: one of three
        await(() -> counts.size() == 1);
        assertFalse(startup.isDone());
        SyncManager.Companion.refresh(false);
        SyncManager.Companion.refresh(false);
        await(startup::isDone);
        assertEquals(List.of(1, 2, 3), counts.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void walletJobRefreshesAndFinishes() throws Exception {
        // the startup, whose start refreshes once, has ended
        await(() -> jobs().getPendingJob(SyncManager.WALLET_JOB_ID) != null && !RequestRunner.INSTANCE.getMutex().isLocked());
        AtomicInteger refreshed = new AtomicInteger();
        ((HandlerRegistry) SyncManager.Companion.getRegistry()).getTasks().register(refreshed::incrementAndGet);
        WalletService service = Robolectric.setupService(WalletService.class);
        assertTrue(service.onStartJob(jobParameters()));
        await(() -> shadowOf(service).getIsJobFinished());
        assertEquals(1, refreshed.get());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void onlyTheProcessHoldingTheLockPassesTheGate() {
        assertTrue(TryLockCheck.INSTANCE.invoke());
        try {
            TryLockCheck.INSTANCE.invoke();
            fail();
        } catch (OverlappingFileLockException e) {
            // a second holder in the same process fails, and a failing check counts as disabled
        }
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

    static Object run(Function2<Object, Continuation, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static JobParameters jobParameters() throws Exception {
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterCount() > 1) constructor = c;
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) args[i] = SyncManager.WALLET_JOB_ID;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }
}
