package app.scan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import app.bootstrap.FirstState;
import app.bootstrap.SecondState;
import app.bootstrap.ThirdState;
import app.clock.Clocks;
import app.config.BleScanner;
import app.core.ReportEntry;
import app.faq.Lazies;
import app.faq.Snapshot;
import app.store.ScanMonitor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.channels.Channel;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

/** The gates of the scan sources: each runs only with its state set and its permission granted. */
@RunWith(RobolectricTestRunner.class)
public class ScanFlowsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void noCachedBatch() {
        ScanMonitor.Companion.setLastScanResult(null);
    }

    /** Wi-Fi results taken ageMillis ago, on the app's scan clock. */
    private void wifiResults(long ageMillis) {
        ScanResult wifi = new ScanResult();
        wifi.BSSID = WIFI;
        wifi.SSID = "shop";
        wifi.timestamp = (System.currentTimeMillis() - ageMillis - (Long) Clocks.clock.getValue()) * 1_000L;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(wifi));
    }

    /** Whether a scan also waits for the BLE session to have started before it stops the sources. */
    private boolean awaitBle;

    /** Whether the last scan started Bluetooth discovery. */
    private volatile boolean discoveryStarted;

    private static final String WIFI = "02:00:00:00:00:0b";
    private static final String DEVICE = "00:11:22:33:44:88";

    private boolean discoveryListens() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof ScanResultReceiver && r.intentFilter.hasAction(BluetoothDevice.ACTION_FOUND));
    }

    /**
     * Runs the three sources with the given states, a device being found meanwhile, until the
     * expected entries arrive (or twenty seconds pass), then stops them; gives the labels of every
     * entry and notes whether a BLE scan and discovery ran.
     */
    private List<String> scan(List<?> states, boolean[] bleStarted, String... expected) throws Exception {
        ScanController controller = new ScanController(app, new Snapshot(states, 0L, 60_000L, 60_000L, false), Dispatchers.getDefault());
        discoveryStarted = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> discovery = controller.getBluetoothStarter();
        controller.setBluetoothStarter(() -> {
            discoveryStarted = true;
            return discovery.invoke();
        });
        Channel<List<ReportEntry>> results = controller.createChannel();
        Job job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (s, c) -> ((Function2) new ScanFlowsLambda(controller, new BleScanner(new Lazies()), 1_000L, results, null)).invoke(s, c));
        List<String> labels = new ArrayList<>();
        List<String> awaited = List.of(expected);
        Predicate<List<String>> done = l -> l.containsAll(awaited);
        for (int i = 0; i < 800 && !(done.test(labels) && (!awaitBle || bleStarted[0])); i++) {
            // Found again each second, in case another scan's receiver was the one listening.
            if (i % 40 == 0 && discoveryListens()) {
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(DEVICE)));
            }
            shadowOf(Looper.getMainLooper()).idle();
            bleStarted[0] |= !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty();
            List<ReportEntry> batch = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> TimeoutKt.withTimeoutOrNull(25L, (s2, c2) -> results.receive(c2), c));
            if (batch != null) {
                batch.forEach(e -> labels.add(e.getLabel()));
            }
        }
        job.cancel(null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> job.join(c));
        assertTrue(labels.toString(), done.test(labels));
        return labels;
    }

    @Test
    public void eachSourceRunsOnlyWithItsStateSetAndItsPermissionGranted() throws Exception {
        wifiResults(0L);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean[] ble = {false};
        assertFalse(scan(List.of(SecondState.INSTANCE), ble, DEVICE).contains(WIFI));
        assertFalse(ble[0]);

        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        scan(List.of(FirstState.INSTANCE, SecondState.INSTANCE, ThirdState.INSTANCE), ble, WIFI);
        assertFalse(ble[0]);
        assertFalse(discoveryStarted);

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertFalse(scan(List.of(SecondState.INSTANCE, ThirdState.INSTANCE), ble, DEVICE).contains(WIFI));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        awaitBle = true;
        scan(List.of(FirstState.INSTANCE, ThirdState.INSTANCE), ble, WIFI);
        assertTrue(ble[0]);
        assertFalse(discoveryStarted);
    }

    /** Results older than the primary window are not taken as they stand: a new Wi-Fi scan is asked for, if the app may. */
    @Test
    public void staleWifiResultsAreScannedAnewOnlyWhenTheAppMayChangeTheWifiState() throws Exception {
        wifiResults(120_000L);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean[] ble = {false};
        assertFalse(scan(List.of(SecondState.INSTANCE, ThirdState.INSTANCE), ble, DEVICE).contains(WIFI));

        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE);
        scan(List.of(ThirdState.INSTANCE), ble, WIFI);
    }
}
