package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import app.base2.FactoryBase;
import app.codes.Code0;
import app.codes.Flags;
import app.flow.NetworkCallbackBridge;
import app.meta.EventMeta;
import app.startup2.CacheEntry;
import app.state.BaseStateHolder;
import app.sync3.ActionHandler2;
import app.torlanex.NetworkStatusChecker;
import com.example.tapestri.HostSensing;
import host.HostStartTest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import sdk.SdkInitializer;
import server.ReplacementServer;

/** The cell source as the app's start joins it: on each network event, the sync core's sharing records. */
@RunWith(RobolectricTestRunner.class)
public class CellSourceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A record that the sync core holds for the sharing sync. */
    private static final class Shared extends BaseStateHolder {
        @Override public long getStartTime() { return 1L; }
        @Override public FactoryBase getDescriptor() { return CacheEntry.Companion.getDEFAULT_INSTANCE(); }
        @Override public EventMeta createState() { return CacheEntry.Companion.getDEFAULT_INSTANCE(); }
        @Override public String getName() { return "sharing"; }
        @Override public String address() { return "cell"; }
        @Override public Flags flags() { return Code0.INSTANCE; }
        @Override public long timestamp() { return 1L; }
    }

    @Test
    public void aNetworkEventFetchesTheRecordsTheSyncCoreHoldsForSharing() throws Exception {
        HostStartTest.startProviders();
        // a normal permission, which the phone grants at install, before the app starts
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        HostSensing.start(app);
        HostStartTest.await(() -> SdkInitializer.getComponents() != null
                && SdkInitializer.getComponents().getProvider() instanceof ActionHandler2);
        Shared shared = new Shared();
        ((ActionHandler2) SdkInitializer.getComponents().getProvider()).getSyncer().getRecords().add(shared);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // a network is up: as the phone does, each callback is told so once it is registered; the one
        // of the app's first start, whose scope the restart above ended, may still be there for a while
        Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();
        HostStartTest.await(() -> {
            shadowOf(connectivity).getNetworkCallbacks().stream()
                    .filter(c -> c instanceof NetworkCallbackBridge && told.add(c))
                    .forEach(c -> c.onAvailable(ShadowNetwork.newInstance(4)));
            return HostSensing.getNeighbors() != null && HostSensing.getNeighbors().contains(shared);
        });
    }

    /** Without the network state permission the source's flow holds nothing; a Code0 request is dropped while one runs. */
    @Test
    public void theSourceKeepsToItsGates() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NetworkStatusChecker checker = new NetworkStatusChecker(app);
        checker.networkChannel.tryEmit(new app.data.ResultSink());
        CachedSource source = new CachedSource(0L, 1_000L, checker, (gate, cont) -> Collections.emptyList());
        List<?> values = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> TimeoutKt.withTimeout(30_000L,
                        (s, c) -> FlowKt.toList(source.toFlow(), new ArrayList<>(), (Continuation) c), cont));
        assertEquals(Collections.emptyList(), values);

        source.inFlight.set(true);
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> CachedSource.fetchIfNeeded(source, 0L, Code0.INSTANCE, (Continuation) cont)));
    }
}
