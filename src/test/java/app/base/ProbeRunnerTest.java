package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import app.sync3.SyncManager;
import app.torlanex.NetworkStatusChecker;
import java.util.HashSet;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeRunnerTest {
    /** Without the Wi-Fi state permission the run asks for no network and ends at once; it waits for the dispatch lock. */
    @Test
    public void withoutTheWifiPermissionTheRunRequestsNothingAndWaitsOnlyForTheDispatchLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The app's start registers its own callback, from another thread.
        for (int i = 0; i < 1200 && shadowOf(connectivity).getNetworkCallbacks().isEmpty(); i++) {
            Thread.sleep(25);
        }
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        ProbeRunner runner = new ProbeRunner(SyncManager.Companion, new NetworkStatusChecker(app));
        Mutex lock = SyncManager.Companion.getDispatchLock();

        assertTrue(lock.tryLock(null));
        Job run = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, cont) -> runner.run(scope, cont));
        Thread.sleep(300);
        assertTrue(run.isActive());

        lock.unlock(null);
        long start = System.currentTimeMillis();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> run.join(cont));
        assertTrue("ended before the 1742 ms bound", System.currentTimeMillis() - start < 1_500L);
        assertEquals(before, new HashSet<>(shadowOf(connectivity).getNetworkCallbacks()));
    }
}
