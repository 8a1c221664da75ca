package app.torlanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import app.data.ResultSink;
import app.events.CellEvent;
import app.flow.NetworkLost;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusCheckerTest {
    @Test
    public void theRegisteredCallbackHandsAvailableAndLostOnAndIsRemovedOnCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkStatusChecker checker = new NetworkStatusChecker(app);
        ResultSink available = new ResultSink();
        List<CellEvent> events = new CopyOnWriteArrayList<>();
        // The app's start registers its own callback, from another thread.
        for (int i = 0; i < 1200 && connectivity.getNetworkCallbacks().isEmpty(); i++) {
            Thread.sleep(25);
        }
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(connectivity.getNetworkCallbacks());
        assertEquals(1, before.size());

        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> NetworkScanCoroutineKt.networkScanCoroutine(checker, new NetworkRequest.Builder().build(),
                        available, NetworkLost.INSTANCE, (event, c) -> {
                            events.add(event);
                            return Unit.INSTANCE;
                        }, cont));
        Set<ConnectivityManager.NetworkCallback> added = new HashSet<>(connectivity.getNetworkCallbacks());
        added.removeAll(before);
        assertEquals(1, added.size());

        ConnectivityManager.NetworkCallback callback = added.iterator().next();
        callback.onAvailable(ShadowNetwork.newInstance(7));
        callback.onLost(ShadowNetwork.newInstance(7));
        assertEquals(Arrays.asList(available, NetworkLost.INSTANCE), events);

        job.cancel(null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> job.join(cont));
        assertEquals(before, new HashSet<>(connectivity.getNetworkCallbacks()));
    }
}
