package com.example.tapestri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static host.HostStartTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import app.bootstrap.ComponentInitializer;
import app.config.TimedSource;
import app.core.MeasurementSummary;
import app.data.StartupService;
import app.data.StubDataSource;
import app.events.BatchRequestEvent;
import app.flow3.Dispatcher;
import app.records.ExtendedRecord;
import app.sync3.ReminderManager;
import app.data.ResultSink;
import app.report.ErrorEvent;
import app.sync3.ActionHandler2;
import app.sync3.FeatureSyncTest;
import host.HostStartTest;
import sdk.SdkInitializer;
import app.flow.NetworkLost;
import app.flow.NetworkCallbackBridge;
import app.clock.Clocks;
import app.core.ReportEntry;
import app.scan.ScanResultReceiver;
import app.store.ScanMonitor;
import app.store.CallbackHolder;
import app.sync3.SyncManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;
import server.ReplacementServer;

/** The host's sampling as the app's start joins it to the sync core, on fed-in scans, cells and fixes. */
@RunWith(RobolectricTestRunner.class)
public class HostSensingStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app runs with the permissions that its manifest requests granted, and no others. */
    @Before
    public void grantTheManifestsPermissions() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void aFoundDeviceReachesTheProbeControllersEvents() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        CallbackHolder event = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                TimeoutKt.withTimeout(5_000L, (s, c) -> HostSensing.getProbeController().getEvents().receive(c), cont));
        assertEquals("00:11:22:33:44:55", event.getEntry().getLabel());
    }

    @Test
    public void theNetworkStateFollowsTheConnectivityCallbacks() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        await(() -> shadowOf(connectivity).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkCallbackBridge));
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().stream()
                .filter(c -> c instanceof NetworkCallbackBridge).findFirst().get();

        callback.onAvailable(ShadowNetwork.newInstance(3));
        await(() -> HostSensing.getNetwork() instanceof ResultSink);
        callback.onLost(ShadowNetwork.newInstance(3));
        await(() -> HostSensing.getNetwork() == NetworkLost.INSTANCE);
    }

    @Test
    public void theCellListenerHandsOnTheCellsThePhoneReportsAndTheirModels() throws Exception {
        List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().setTimeStampNanos(7L).build());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        await(() -> {
            shadowOf(telephony).setAllCellInfo(cells);
            return HostSensing.getCells().equals(cells);
        });
        await(() -> HostSensing.getCellModels().size() == 1);
        assertEquals("lte", HostSensing.getCellModels().get(0).address());
    }

    /**
     * The models of the cells the phone reports, and of those a refresh reads, go to the sync core's records, and its
     * sum_total sync sends them to the record service.
     */
    @Test
    public void theCellsModelsReachTheSyncCoreAndItsSumTotalSyncSendsThem() throws Exception {
        HostStartTest.startProviders();
        await(() -> SdkInitializer.getComponents() != null && SdkInitializer.getComponents().getProvider() instanceof ActionHandler2);
        ComponentInitializer components = SdkInitializer.getComponents();
        ActionHandler2 store = (ActionHandler2) components.getProvider();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().setTimeStampNanos(7L).build());
        await(() -> {
            shadowOf(telephony).setAllCellInfo(cells);
            return store.getSyncer().getRecords().stream().anyMatch(r -> r instanceof ErrorEvent);
        });
        ErrorEvent model = (ErrorEvent) store.getSyncer().getRecords().stream().filter(r -> r instanceof ErrorEvent).findFirst().get();
        shadowOf(telephony).setCallbackCellInfos(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(42).build()).build()));
        SyncManager.Companion.refresh(true);
        await(() -> store.getSyncer().getRecords().stream()
                .anyMatch(r -> r instanceof ErrorEvent && Long.valueOf(42L).equals(((ErrorEvent) r).getCount())));

        assertTrue(FeatureSyncTest.run(c -> store.syncSumTotal(c)));
        assertTrue(((List<?>) FeatureSyncTest.run(c -> components.getPrimarySource()
                .dispatch(new TimedSource(ErrorEvent.Companion.getSerializer(), 10), c))).contains(model));
    }

    /**
     * The sync core lets go of the cell models that a send took: cells reported once and two uploads of the location
     * worker give each model to the record service once; a send that the record service refuses keeps them for the
     * next pass, which sends them.
     */
    @Test
    public void eachCellModelReachesTheRecordServiceOnceAndARefusedSendKeepsThemForTheNext() throws Exception {
        Object earlier = SdkInitializer.getComponents();
        HostStartTest.startProviders();
        await(() -> SdkInitializer.getComponents() != earlier && SdkInitializer.getComponents().getProvider() instanceof ActionHandler2
                && SdkInitializer.getComponents().getSecondarySource() instanceof ReminderManager);
        ComponentInitializer components = SdkInitializer.getComponents();
        ActionHandler2 store = (ActionHandler2) components.getProvider();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells = new ArrayList<>();
        for (int ci = 1; ci <= 3; ci++) {
            cells.add(CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(ci).build()).build());
        }
        await(() -> {
            shadowOf(telephony).setAllCellInfo(cells);
            List<ErrorEvent> models = HostSensing.getCellModels();
            return models.size() == 3 && (store.getSyncer().getRecords().containsAll(models)
                    || held(components.getPrimarySource()).containsAll(models));
        });
        List<ErrorEvent> models = HostSensing.getCellModels();
        ReminderManager worker = (ReminderManager) components.getSecondarySource();
        for (long time = 1000L; time <= 2000L; time += 1000L) {
            MeasurementSummary fix = new MeasurementSummary(time, time, time, 52.5, 13.4, "network", null, null, null, null, null, true);
            FeatureSyncTest.run(c -> worker.dispatchEvent(new BatchRequestEvent(Collections.singletonList(fix), r -> Unit.INSTANCE), c));
        }
        for (ErrorEvent model : models) {
            assertEquals(1, Collections.frequency(held(components.getPrimarySource()), model));
        }

        StartupService service = new StartupService();
        service.start(app);
        AtomicBoolean refuses = new AtomicBoolean(true);
        Dispatcher refusing = (request, c) -> {
            if (refuses.get()) {
                throw new IllegalStateException("refused");
            }
            return service.dispatch(request, c);
        };
        ActionHandler2 refused = new ActionHandler2(app, new ExtendedRecord(true), refusing, new StubDataSource());
        FeatureSyncTest.run(c -> refused.getSyncer().processBatch(models, 5_000L, c));
        assertFalse(FeatureSyncTest.run(c -> refused.syncSumTotal(c)));
        assertEquals(models, refused.getSyncer().getRecords());
        refuses.set(false);
        assertTrue(FeatureSyncTest.run(c -> refused.syncSumTotal(c)));
        assertEquals(new HashSet<>(models), new HashSet<>(held(service)));
    }

    /** The cell models that the record service holds. */
    private static List<?> held(Dispatcher service) {
        try {
            return (List<?>) FeatureSyncTest.run(c -> service.dispatch(new TimedSource(ErrorEvent.Companion.getSerializer(), 100), c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cell listener keeps the signal strength that the phone reports; a refresh reads its service and data states. */
    @Test
    public void theSignalStrengthAndOnARefreshTheServiceAndDataConnectionStatesAreRead() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength = ReflectionHelpers.callConstructor(SignalStrength.class);
        await(() -> {
            shadowOf(telephony).setSignalStrength(strength);
            return HostSensing.getSignalStrength() == strength;
        });
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephony).setServiceState(service);

        SyncManager.Companion.refresh(true);
        await(() -> HostSensing.getServiceState() != null
                && HostSensing.getServiceState().getState() == ServiceState.STATE_IN_SERVICE);
        await(() -> {
            Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(telephony), "getListenersForFlags",
                    ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE));
            listeners.forEach(l -> l.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE));
            return Integer.valueOf(TelephonyManager.DATA_CONNECTED).equals(HostSensing.getConnectionState());
        });
    }

    private static Set<ConnectivityManager.NetworkCallback> bridges(ConnectivityManager connectivity) {
        Set<ConnectivityManager.NetworkCallback> bridges = new HashSet<>();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (callback instanceof NetworkCallbackBridge) {
                bridges.add(callback);
            }
        }
        return bridges;
    }

    /** A refresh's probe run: its Wi-Fi request, answered or not, ends within the run's wait. */
    @Test
    public void aProbeRunEndsWhenWifiIsAvailableOrAtItsBound() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        await(() -> bridges(connectivity).size() == 1);
        Set<ConnectivityManager.NetworkCallback> before = bridges(connectivity);

        SyncManager.Companion.refresh(true);
        await(() -> bridges(connectivity).size() == 2);
        Set<ConnectivityManager.NetworkCallback> probe = bridges(connectivity);
        probe.removeAll(before);
        probe.iterator().next().onAvailable(ShadowNetwork.newInstance(5));
        await(() -> bridges(connectivity).equals(before));
        assertEquals(Boolean.TRUE, HostSensing.getProbeCompleted());

        SyncManager.Companion.refresh(true);
        await(() -> bridges(connectivity).size() == 2);
        await(() -> bridges(connectivity).equals(before));
        assertEquals(Boolean.FALSE, HostSensing.getProbeCompleted());
    }

    /** A refresh's probe batch reads the cells, then saves a location batch and removes its request; the device facts are taken. */
    @Test
    public void aRefreshsProbeBatchReadsTheCellsSavesALocationBatchAndTheDeviceFactsAreTaken() throws Exception {
        List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true).build());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallbackCellInfos(cells);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        int requests = shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();

        SyncManager.Companion.refresh(true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setTime(1_000L);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        await(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            return savedAt(5_000L) != null;
        });
        assertEquals(52.5, savedAt(5_000L).getLatitude(), 0.0);
        await(() -> HostSensing.getCells().equals(cells));
        await(() -> Boolean.TRUE.equals(HostSensing.getBatchCompleted()));
        // each batch's location request is removed once it has its fix: they do not add up
        await(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            return shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size() <= requests;
        });
        // the advertising id's lookup, then the facts are taken
        await(() -> HostSensing.getDeviceFacts() != null);
        assertEquals(app.getPackageName(), HostSensing.getDeviceFacts().toJson().getJSONObject(0).getString("pkg"));
    }

    private static Location savedAt(long time) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    HostSensing.getLocations().fetch(time, null, cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A refresh's scan: a cached Wi-Fi batch, a device that discovery finds and a BLE result, as entries, each once
     * while two refreshes follow each other.
     */
    @Test
    public void aRefreshScansWifiBluetoothAndBleDevices() throws Exception {
        android.net.wifi.ScanResult wifi = new android.net.wifi.ScanResult();
        wifi.BSSID = "02:00:00:00:00:0a";
        wifi.SSID = "cafe";
        wifi.level = -50;
        // Taken now, on the app's scan clock (boot time, in microseconds).
        wifi.timestamp = (System.currentTimeMillis() - (Long) Clocks.clock.getValue()) * 1_000L;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(wifi));
        ScanMonitor.Companion.setLastScanResult(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        SyncManager.Companion.refresh(true);
        SyncManager.Companion.refresh(true);
        await(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ScanResultReceiver)
                && !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:66");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        ScanRecord record = ScanRecord.parseFromBytes(new byte[] {2, 1, 6, 4, (byte) 0xff, 0x4c, 0, 7});
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(
                ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:77"), record, -60, SystemClock.elapsedRealtimeNanos()));

        List<String> labels = List.of("02:00:00:00:00:0a", "00:11:22:33:44:66", "00:11:22:33:44:77");
        List<List<String>> seen = new ArrayList<>(List.of(List.of()));
        await(() -> seen.set(0, scannedLabels()) != null && seen.get(0).containsAll(labels));
        for (String label : labels) {
            assertEquals(label, 1, Collections.frequency(seen.get(0), label));
        }
        ReportEntry ble = HostSensing.getScanned().stream().filter(e -> "00:11:22:33:44:77".equals(e.getLabel())).findFirst().get();
        assertTrue(ble.getTag(), ble.getTag().contains("[7]"));
    }

    private static List<String> scannedLabels() {
        return HostSensing.getScanned().stream().map(ReportEntry::getLabel).collect(Collectors.toList());
    }
}
