package host;

import static host.HostStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.bootstrap.ComponentInitializer;
import app.config.ScanRecord2;
import app.config3.CounterSecond;
import app.data.ServerRepository;
import app.display.IntValueB;
import app.limits.SyncLoader;
import app.session2.Source;
import app.consent.ConsentNone;
import app.data.EnabledPolicy;
import app.feed.ErrorState;
import app.messenger.ConfigIntJ;
import app.messenger.ContextProvider;
import app.messenger.PaymentQueueWorker;
import app.messenger.FourValue;
import app.messenger.PaymentStartupCoroutineKt;
import app.preference.PreferenceSync;
import app.prefs.PreferenceHolder;
import app.scheduler2.DataSyncManager;
import app.sync3.SyncManager;

import com.example.tapestri.model.preference.message.option.builtin.EmptyOption;
import com.example.tapestri.model2.ModelParcel;
import com.example.tapestri.parcel.indexed.IndexedParcel;
import com.example.tapestri.payment.failure.PaymentFailure;
import com.example.tapestri.receiver.SurveyReceiver;
import com.example.tapestri.receiver.UserLoginReceiver;
import com.example.tapestri.service.PaymentService;

import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.SdkInitializer;
import org.robolectric.shadows.ShadowApplication;

/**
 * The main process and the "_io" process, where PaymentService and UserLoginReceiver run, exchange
 * options and preferences. Robolectric runs one process: the "_io" process gets its own store, as a
 * process of its own would, and Android's process name is set for the side that runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceExchangeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Object mainStore;


    private static Object run(Function2<Object, Continuation, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** The store a new process builds, as SyncManager builds it, in the process given. */
    private PreferenceSync storeOfProcess(String suffix) throws InterruptedException {
        ShadowApplication.setProcessName(app.getPackageName() + suffix);
        PreferenceSync store = new PreferenceSync(new PreferenceHolder(), new PreferenceHolder(), true, true,
                (connection, c) -> Unit.INSTANCE, (error, c) -> Unit.INSTANCE);
        run((scope, c) -> store.getProcessName(app, c));
        SyncManager.Companion.setStore(store);
        return store;
    }

    private boolean walletJobPending() {
        return app.getSystemService(JobScheduler.class).getPendingJob(SyncManager.WALLET_JOB_ID) != null;
    }

    /**
     * Android's part: binding PaymentService hands its binder to the main process's connection. The
     * bind's callback comes on the connection's executor and the connection waits only 168 ms for
     * it, which a loaded machine may miss; as a later call would, the main process asks again.
     */
    private PaymentService bindPaymentService(PreferenceSync main) throws InterruptedException {
        PaymentService service = Robolectric.setupService(PaymentService.class);
        ComponentName name = new ComponentName(app, PaymentService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent().setComponent(name)));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        for (int i = 0; ; i++) {
            try {
                run((scope, c) -> main.loadPaymentService(app, c));
                return service;
            } catch (RuntimeException timedOut) {
                if (i == 20) throw timedOut;
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        HostStartTest.startServer();
    }

    @Before
    public void start() throws Exception {
        HostStartTest.startProviders();
        // the start sets background sync going; each test begins without its job
        await(this::walletJobPending);
        app.getSystemService(JobScheduler.class).cancelAll();
        mainStore = SyncManager.Companion.getStore();
    }

    @After
    public void restore() {
        SyncManager.Companion.setStore(mainStore);
        ShadowApplication.setProcessName(app.getPackageName());
    }

    @Test
    public void mainProcessAndPaymentServiceExchangeOptionsAndPreferences() throws Exception {
        PreferenceSync main = storeOfProcess("");
        PreferenceSync io = storeOfProcess(":tapestri_io");
        // a result in the "_io" process waits there for the main process
        run((scope, c) -> io.handleResult(new ErrorState(new Throwable("declined")), c));
        run((scope, c) -> io.handleSession(FourValue.INSTANCE, c));

        await(() -> SdkInitializer.getComponents() != null);
        ComponentInitializer before = SdkInitializer.getComponents();
        PaymentService service = bindPaymentService(main);
        new Thread(() -> {
            try {
                run((scope, c) -> main.handleClient(new ContextProvider(app), c));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();

        // the client reached the "_io" process, whose action queue runs a sync pass that makes new components;
        await(() -> SdkInitializer.getComponents() != before);
        // the service's start step, which its bind launches and which waits only 168 ms for the
        // main process's messenger, sends the queued result and session to the main process; a loaded
        // machine may miss that wait, and the step runs again, as the service's next start would
        BooleanSupplier resultSent = () -> main.contextHolder.getValue() instanceof ErrorState;
        for (int i = 0; i < 20 && !resultSent.getAsBoolean(); i++) {
            run((scope, c) -> PaymentStartupCoroutineKt.startup(service, c));
            for (int j = 0; j < 300 && !resultSent.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertTrue(resultSent.getAsBoolean());
        assertEquals("declined", ((ErrorState) main.contextHolder.getValue()).getCause().getMessage());
        // and so did the session, by its value, unless the sync pass's config stage queued its own after it
        await(() -> main.prefsStore.getValue() != null);
        int session = main.prefsStore.getValue().value();
        assertTrue(session == 4 || session == ConfigIntJ.INSTANCE.value());
        // the main process's store is the sync core's, whose session state is the one received
        SyncManager.Companion.setStore(main);
        assertSame(main.prefsStore.getValue(), DataSyncManager.INSTANCE.getSyncState());
    }

    @Test
    public void aSyncPassRunsTheStagesWhoseConfigStageQueuesItsSessionForTheMainProcess() throws Exception {
        PreferenceSync io = storeOfProcess(":tapestri_io");
        await(() -> SdkInitializer.getComponents() != null);
        ComponentInitializer before = SdkInitializer.getComponents();
        run((scope, c) -> PaymentQueueWorker.processQueue(
                DataSyncManager.INSTANCE.getSyncCoordinator(), new ContextProvider(app), c));
        // the context stage makes the store, limits being off, and the session stage the quota policy
        await(() -> SdkInitializer.getComponents() != before
                && SdkInitializer.getComponents().getRepository() instanceof EnabledPolicy);
        assertTrue(SdkInitializer.getComponents().getStore() instanceof ConsentNone);
        await(() -> io.getPreferences().stream().anyMatch(p -> p instanceof IndexedParcel
                && ((IndexedParcel) p).index == ConfigIntJ.INSTANCE.value()));
    }

    @Test
    public void aSyncPassHandsTheDataSourcesConsentRecordToTheStoreByBothRecordStages() throws Exception {
        ServerRepository source = new ServerRepository(app, null, null);
        ScanRecord2 record = new ScanRecord2(11L, 13L, new Source[0], System.nanoTime(), IntValueB.INSTANCE,
                CounterSecond.INSTANCE, "ad-id", "false");
        run((scope, c) -> source.fetchPage(record, c));
        PreferenceSync io = storeOfProcess(":tapestri_io");
        // a sync pass as the action queue's handler makes it, on the server's data source, which the
        // session settings' policy gives
        SyncLoader loader = new SyncLoader(app);
        loader.getInitializer().setCache(source);
        new app.sync4.SyncManager(app, loader).run();
        // once by the data sync stage and once by the download worker
        await(() -> io.getPreferences().stream().filter(p -> p instanceof ModelParcel
                && record.equals(((ModelParcel) p).payload.toDomainContent())).count() == 2);
    }

    @Test
    public void userLoginBroadcastHandsItsOptionToTheIoProcess() throws Exception {
        storeOfProcess(":tapestri_io");
        Intent intent = new Intent(app, UserLoginReceiver.class).putExtra("preference", EmptyOption.INSTANCE);
        new UserLoginReceiver().onReceive(app, intent);
        await(this::walletJobPending);
    }

    @Test
    public void surveyBroadcastHandsItsPreferenceToTheMainProcessStore() throws Exception {
        PreferenceSync main = storeOfProcess("");
        bindPaymentService(main);
        Intent intent = new Intent(app, SurveyReceiver.class).putExtra("preference", new PaymentFailure("skipped"));
        new SurveyReceiver().onReceive(app, intent);
        await(() -> main.contextHolder.getValue() instanceof ErrorState
                && "skipped".equals(((ErrorState) main.contextHolder.getValue()).getCause().getMessage()));
    }

    @Test
    public void mainProcessTakesPreferencesAndOtherProcessesIgnoreIntents() throws Exception {
        PreferenceSync main = storeOfProcess("");
        bindPaymentService(main);
        Intent failure = new Intent().putExtra("preference", new PaymentFailure("refused"));
        run((scope, c) -> main.handleIntent(failure, c));
        assertEquals("refused", ((ErrorState) main.contextHolder.getValue()).getCause().getMessage());

        PreferenceSync other = storeOfProcess(":other");
        run((scope, c) -> other.handleIntent(new Intent().putExtra("preference", EmptyOption.INSTANCE), c));
        Thread.sleep(100);
        assertTrue(!walletJobPending());
    }
}
