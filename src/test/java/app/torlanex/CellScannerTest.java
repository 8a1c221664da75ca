package app.torlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import app.chucker.transform.TelephonyProvider;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CellScannerTest {
    private Application app;
    private ShadowTelephonyManager telephony;
    private final List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true).build());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private static List<? extends CellInfo> fetch(CellScanner scanner) throws InterruptedException {
        return BuildersKt.<List<? extends CellInfo>>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> scanner.fetchCellInfo(cont));
    }

    @Test
    public void cellInfoUpdateDeliversTheCellsOfTheRequest() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        telephony.setCallbackCellInfos(cells);

        assertEquals(cells, fetch(new CellScanner(new TelephonyProvider(app), () -> true)));
    }

    @Test
    public void theAllowedCheckAndTheLocationPermissionGateTheReadOfAllCellInfo() throws Exception {
        telephony.setAllCellInfo(cells);
        CellScanner scanner = new CellScanner(new TelephonyProvider(app), () -> true);
        scanner.setUseCellInfoUpdate(() -> false);
        assertTrue(fetch(scanner).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(cells, fetch(scanner));

        CellScanner notAllowed = new CellScanner(new TelephonyProvider(app), () -> false);
        notAllowed.setUseCellInfoUpdate(() -> false);
        assertTrue(fetch(notAllowed).isEmpty());
    }

    @Test
    public void belowApi31APhoneStateListenerHandsOnTheReportedCellsUntilCancelled() throws Exception {
        CellScanner scanner = new CellScanner(new TelephonyProvider(app), () -> true);
        scanner.setAtLeastApi31(() -> false);
        List<List<? extends CellInfo>> seen = new CopyOnWriteArrayList<>();
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, cont) -> ScanAwaiterKt.scanAwaiter(scanner, (reported, c) -> {
                    seen.add(reported);
                    return Unit.INSTANCE;
                }, cont));
        for (int i = 0; i < 1200 && !seen.contains(cells); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            telephony.setAllCellInfo(cells);
            Thread.sleep(25);
        }
        assertTrue(seen.contains(cells));
        assertTrue(telephony.getListener() instanceof CellInfoListener);

        job.cancel(null);
        for (int i = 0; i < 1200 && !job.isCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        int before = seen.size();
        telephony.setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setTimeStampNanos(9L).build()));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertEquals(before, seen.size());
    }
}
