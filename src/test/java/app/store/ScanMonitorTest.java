package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import app.core.ReportEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import server.ReplacementServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanMonitorTest {
    /** The app's start talks to its servers while the looper runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ReportEntry> entries = Collections.synchronizedList(new ArrayList<>());

    private ScanMonitor monitor(long baseline) {
        ScanMonitor monitor = new ScanMonitor(app, 2_000L, cont -> baseline, entry -> {
            entries.add(entry);
            return Unit.INSTANCE;
        }, false);
        monitor.setClock(() -> 10_000L);
        return monitor;
    }

    private static void stop(ScanMonitor monitor) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> monitor.awaitReceiverStopped(cont));
    }

    private void sendFound(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foundDevicesAndWifiResultsInsideTheWindowBecomeEntries() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
        ScanResult wifi = new ScanResult();
        wifi.BSSID = "aa:bb:cc:dd:ee:ff";
        wifi.SSID = "home";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(wifi));
        ScanMonitor monitor = monitor(9_000L);

        sendFound("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        shadowOf(Looper.getMainLooper()).idle();
        stop(monitor);

        assertEquals(2, entries.size());
        List<String> labels = new ArrayList<>();
        for (ReportEntry entry : entries) {
            labels.add(entry.getLabel());
        }
        assertTrue(labels.contains("00:11:22:33:44:55"));
        assertTrue(labels.contains("aa:bb:cc:dd:ee:ff"));
        assertEquals(1, ScanMonitor.Companion.getLastScanResult().getResults().size());
    }

    @Test
    public void broadcastsOutsideTheWindowOrWithoutThePermissionAreDropped() throws Exception {
        ScanMonitor late = monitor(5_000L);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        sendFound("00:11:22:33:44:55");
        stop(late);
        assertTrue(entries.isEmpty());

        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH);
        ScanMonitor unpermitted = monitor(9_000L);
        sendFound("00:11:22:33:44:66");
        stop(unpermitted);
        assertTrue(entries.isEmpty());
    }
}
