package app.location3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.db.TransitionActivityTable;
import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.ixtaren.api.types.PilgrimConfig;
import com.ixtaren.internal.api.types.BackgroundWakeupSource;
import com.ixtaren.internal.pilgrim.LastKnownUserState;
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSdkForegroundService;
import com.ixtaren.pilgrim.Visit;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pilgrim.data.TransitionActivityTrailPoint;
import beacon.scan.BeaconScanTest;
import host.HostStartTest;
import server.ReplacementServer;

/** Place detection as the engine runs it on the fixes the foreground service hands it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetectionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private long time = System.currentTimeMillis() - 600_000;

    @Before
    public void allowTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A fix a minute after the last one, handed to the engine as the foreground service does. */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10f);
        time += 60_000;
        location.setTime(time);
        PilgrimEngine.getInstance().handleGooglePlayServicesLastLocationUpdate(Collections.singletonList(location),
                BackgroundWakeupSource.FOREGROUND_SERVICE);
    }

    /** A stop at the stored venue, two fixes, while the server's directives stand. */
    private void stopWithDirectives(String venue, String directives, double lat, double lng) throws Exception {
        VisitHandlerTest.call("/pilgrim/venues", venue);
        VisitHandlerTest.call("/pilgrim/directives", directives);
        try {
            fix(lat, lng);
            fix(lat, lng + 0.0001);
        } finally {
            VisitHandlerTest.call("/pilgrim/directives", "");
        }
    }

    @Test
    public void aStopAtAVenueBecomesItsVisitAndLeavingTheStopRegionEndsIt() throws Exception {
        VisitHandlerTest.call("/pilgrim/venues", "id=fountain&name=Fountain&ll=41.9,12.48");
        fix(41.9001, 12.48);
        assertNull(Visit.getCurrentVisit(app));

        fix(41.9001, 12.4801);
        Visit visit = Visit.getCurrentVisit(app);
        assertEquals("fountain", visit.getVenue().getId());
        assertNotNull(PilgrimEngine.getInstance().getComponent().getStore().getStopRegion());

        fix(41.9002, 12.4801);
        assertEquals(visit.getPilgrimVisitId(), Visit.getCurrentVisit(app).getPilgrimVisitId());

        fix(41.92, 12.48);
        assertNull(Visit.getCurrentVisit(app));
        assertTrue(VisitHandlerTest.call("/pilgrim/visit", "").contains(visit.getPilgrimVisitId() + " fountain true"));
    }

    @Test
    public void theUserStateInTheSearchReplyIsKeptForTheSdkToReadBack() throws Exception {
        stopWithDirectives("id=basilica&name=Basilica&ll=43.77,11.25", "userState.city=Florence&userState.traveling=true", 43.7701, 11.25);
        assertEquals("basilica", Visit.getCurrentVisit(app).getVenue().getId());
        LastKnownUserState kept = UserStateLoader.loadLastKnownUserState(app);
        assertEquals("Florence", kept.getUserState().getCity());
        assertTrue(kept.getUserState().getTraveling());
        assertEquals(43.7701, kept.getLocation().getLat(), 1e-9);
    }

    @Test
    public void theServersFeatureFlagsTurnOnTheTrailUploadAtAVisit() throws Exception {
        stopWithDirectives("id=harbour&name=Harbour&ll=53.54,9.98", "features.useTrailEndpoint=true&features.activityTransitions=true", 53.5401, 9.98);
        StopDetectConfig store = PilgrimEngine.getInstance().getComponent().getStore();
        assertTrue(store.isActivityTransitionEnabled());
        String visitId = Visit.getCurrentVisit(app).getPilgrimVisitId();
        assertTrue(VisitHandlerTest.call("/pilgrim/trail", "").contains(visitId + " [{"));
    }

    /** The host app starts the SDK, which binds the foreground service that Android hands it. */
    private PilgrimSdkForegroundService startWithTheForegroundService() {
        PilgrimSdkForegroundService service = Robolectric.buildService(PilgrimSdkForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PilgrimSdkForegroundService.class), service.onBind(null));
        PilgrimSdk.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void afterTheServersSleepOrderTheForegroundServiceAsksForLocationsAtTheLongerInterval() throws Exception {
        startWithTheForegroundService();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(60_000L, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());

        stopWithDirectives("id=station&name=Station&ll=52.52,13.37", "sleep=600", 52.5201, 13.37);
        fix(52.5201, 13.3701);
        shadowOf(Looper.getMainLooper()).idle();
        List<LocationRequest> requests = shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(600_000L, requests.get(0).getIntervalMillis());
    }

    @Test
    public void afterTheServersShutdownOrderTheSdkStaysStoppedUntilTheHostAppStartsItAgain() throws Exception {
        PilgrimSdkForegroundService service = startWithTheForegroundService();
        stopWithDirectives("id=museum&name=Museum&ll=48.14,11.58", "shutdown=true", 48.1401, 11.58);
        shadowOf(Looper.getMainLooper()).idle();
        // Android hands the service the SDK's start and stop commands in the order they were sent
        // (Robolectric lists the SDK's bind, which carries no action, among them).
        for (Intent command = shadowOf(app).getNextStartedService(); command != null; command = shadowOf(app).getNextStartedService()) {
            if (command.getAction() != null && new ComponentName(app, PilgrimSdkForegroundService.class).equals(command.getComponent())) {
                service.onStartCommand(command, 0, 1);
            }
        }
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        PilgrimSdk.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void withTheServersScanSettingsOnTheWakeupsTrailGoesUpWithTheWifiAndBeaconsSeen() throws Exception {
        ScanResult network = new ScanResult();
        network.SSID = "Cafe";
        network.BSSID = "00:aa:bb:cc:dd:ee";
        network.timestamp = SystemClock.elapsedRealtime() * 1000;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(network));
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        List<android.bluetooth.le.ScanResult> beacons = Collections.singletonList(BeaconScanTest.iBeacon());
        stopWithDirectives("id=library&name=Library&ll=51.51,-0.13",
                "features.useTrailEndpoint=true&features.ipScan=true&beaconScan.enabled=true&beaconScan.duration=2", 51.5101, -0.13);

        // the wakeup scans on the foreground service's thread; the beacons are seen while its scan runs
        Thread wakeup = new Thread(() -> fix(51.5101, -0.1302));
        wakeup.start();
        HostStartTest.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty() || !wakeup.isAlive());
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onBatchScanResults(beacons);
        wakeup.join();
        fix(51.53, -0.13);

        String trails = VisitHandlerTest.call("/pilgrim/trail", "");
        assertTrue(trails.contains("00:aa:bb:cc:dd:ee"));
        assertTrue(trails.contains("e2c56db5-dffb-48d2-b060-d0f5a71096e0"));
    }

    @Test
    public void aStopTheServerMissedIsFilledInOnceItAnswersButNotWhileItIsUnreachable() throws Exception {
        VisitHandlerTest.call("/pilgrim/venues", "id=market&name=Market&ll=48.85,2.35");
        DeviceInfoSource prefs = PilgrimEngine.getInstance().getComponent().getIndexStore();
        PilgrimSdk.setApiBaseUrl("http://127.0.0.1:1");
        try {
            fix(48.8501, 2.35);
            fix(48.8501, 2.3501);
            assertNull(Visit.getCurrentVisit(app).getPilgrimVisitId());
            fix(48.8501, 2.3501);
            assertNull(Visit.getCurrentVisit(app).getPilgrimVisitId());
            assertFalse(prefs.getSharedPreferences().contains("pilgrimsdk_failed_request_retries"));
        } finally {
            PilgrimSdk.setApiBaseUrl(System.getProperty("server.url"));
        }
        fix(48.8501, 2.3501);
        assertEquals("market", Visit.getCurrentVisit(app).getVenue().getId());
    }

    @Test
    public void inMallModeTheFixesMakeATrailThatGoesToTheServerOnceMallModeEnds() throws Exception {
        StopDetectConfig store = PilgrimEngine.getInstance().getComponent().getStore();
        store.applyPilgrimConfig(app, new PilgrimConfig(null, Map.of("collectMallModeTrails", true, "mallMode", true, "activityTransitions", true)), true);
        fix(45.4641, 9.19);
        fix(45.4642, 9.19);
        store.applyPilgrimConfig(app, new PilgrimConfig(null, Map.of("mallMode", false)), true);
        assertFalse(VisitHandlerTest.call("/pilgrim/trail", "").contains("45.4642"));

        fix(45.4643, 9.19);
        String trails = VisitHandlerTest.call("/pilgrim/trail", "");
        assertTrue(trails.contains("45.4641") && trails.contains("45.4642"));
        assertFalse(trails.contains("45.4643"));
    }

    @Test
    public void withTheSdkStoppedAFixIsNotUsedAndTheBootReceiverIsToldToUnregister() throws Exception {
        PilgrimSdk.stop(app);
        fix(35.0, 139.0);
        fix(35.0, 139.0001);
        assertNull(Visit.getCurrentVisit(app));
        boolean told = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            told |= ReceiverPilgrimBootFire.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())
                    && !intent.getBooleanExtra(ReceiverPilgrimBootFire.EXTRA_REGISTER, true);
        }
        assertTrue(told);
    }

    @Test
    public void activityTransitionsThatReachTheSdkAreKeptForTheTrail() {
        Intent intent = new Intent(app, ReceiverPilgrimBootFire.class);
        ActivityTransitionEvent entered = new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE,
                ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos());
        ActivityTransitionEvent left = new ActivityTransitionEvent(DetectedActivity.STILL,
                ActivityTransition.ACTIVITY_TRANSITION_EXIT, SystemClock.elapsedRealtimeNanos());
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(Arrays.asList(left, entered)), intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        List<TransitionActivityTrailPoint> kept = PilgrimEngine.getInstance().getComponent().database()
                .get(TransitionActivityTable.class).getRecentActivities(10);
        assertEquals(1, kept.size());
        assertEquals("IN_VEHICLE", kept.get(0).getActivityEvent());
    }
}
