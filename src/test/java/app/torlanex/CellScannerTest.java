package app.torlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import app.chucker.transform.TelephonyProvider;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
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
}
