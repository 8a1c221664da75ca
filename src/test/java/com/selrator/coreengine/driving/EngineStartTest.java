package com.selrator.coreengine.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import androidx.core.app.NotificationCompat;
import androidx.startup.InitializationProvider;
import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import android.os.BatteryManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import android.hardware.SensorManager;
import android.hardware.Sensor;
import android.app.AlarmManager;
import android.app.PendingIntent;
import com.selrator.coreengine.obfuscated.PreferenceHelper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;

import com.selrator.coreengine.beans.CoreEngineUserInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.obfuscated.DataStore;
import com.selrator.coreengine.obfuscated.EngineUtils;
import com.selrator.coreengine.obfuscated.ErrorPublisher;
import com.selrator.coreengine.obfuscated.StoragePaths;
import com.selrator.coreengine.obfuscated.EncryptedStreamUtils;
import com.selrator.coreengine.obfuscated.PreferenceHelper2;
import com.selrator.coreengine.obfuscated.RemoteConfigManager;
import com.selrator.coreengine.obfuscated.RemoteConfigStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import com.selrator.coreengine.networking.webservices.NetworkingJobIntentService;
import java.util.Queue;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.selrator.coreengine.obfuscated.SimulationManager;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceHelper;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.json.JSONObject;
import com.selrator.coreengine.obfuscated.DataType2;
import com.selrator.coreengine.obfuscated.HttpMethod;
import com.selrator.coreengine.obfuscated.HttpRequest2;
import com.selrator.coreengine.obfuscated.RequestExecutor;
import java.util.HashMap;
import java.util.Map;
import java.util.Arrays;
import java.util.Iterator;
import java.io.InputStream;
import com.selrator.coreengine.obfuscated.EventFileStore;
import com.selrator.coreengine.obfuscated.FlagSetterTwo;
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations;
import java.util.concurrent.Callable;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import org.json.JSONArray;
import server.DrivingQueryRoutes;
import server.DrivingRoutes;
import server.EngineRoutes;
import server.ReplacementServer;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(NewProcessRunner.class)
public class EngineStartTest {

    private static String serverUrl;

    /**
     * The engine's backend over TLS, but none for the app's driving SDK, whose start would otherwise
     * drive this engine too.
     */
    @BeforeClass
    public static void engineServerOnly() throws IOException {
        serverUrl = ReplacementServer.start().url();
        System.setProperty("server.tls.url", ReplacementServer.start().tlsUrl());
        System.clearProperty("server.url");
    }

    /** A device enrolled with the driving SDK's backend, as the SDK does before it hands the engine its user. */
    static DrivingRoutes.User enroll() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String token = new JSONObject(http.send(HttpRequest.newBuilder(URI.create(serverUrl + "/platform/oauth/enrollment/v1/token"))
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=client_credentials&client_id=engine-org&client_secret=engine-secret"))
                .build(), HttpResponse.BodyHandlers.ofString()).body()).getString("access_token");
        String userId = new JSONObject(http.send(HttpRequest.newBuilder(URI.create(serverUrl + "/enrollment/v2/enrollment"))
                .header("Authorization", "Bearer " + token).POST(HttpRequest.BodyPublishers.ofString("{}"))
                .build(), HttpResponse.BodyHandlers.ofString()).body()).getJSONObject("data").getString("userId");
        return DrivingRoutes.get().user(userId);
    }

    @AfterClass
    public static void serverBack() {
        if (serverUrl != null) {
            System.setProperty("server.url", serverUrl);
        }
    }

    private final Locale locale = Locale.getDefault();
    private CoreEngineManager manager;
    private DrivingRoutes.User user;

    /** The phone's side: permissions granted, a GPS receiver, exact alarms, mounted storage, an Android id. */
    @Before
    public void phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 80_000, 80_000);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // androidx.startup's provider runs the engine's initializer, as when the process starts
        app.getContentResolver().acquireContentProviderClient("com.example.tapestri.androidx-startup").close();
        // and the engine's storage is under this phone's files, as its class sets it when a process loads it
        StoragePaths.baseDir = app.getExternalFilesDir(null) + File.separator + "CoreEngine_"
                + EngineUtils.getApplicationName(app) + File.separator;
        manager = CoreEngineManager.getInstance();
        user = enroll();
        manager.setUserInfo(new CoreEngineUserInfo(user.userId, user.deviceId, user.mobileToken, user.orgId));
    }

    @After
    public void restore() throws Exception {
        // the engine is a process-wide singleton: leave it down, as a new process finds it
        waitForConfigFetch();
        manager.shutdownEngine();
        shadowOf(Looper.getMainLooper()).idle();
        Locale.setDefault(locale);
        persistRemoteConfig("");
        EngineRoutes.get().setConfig(user.orgId, null);
    }

    /** Stores a remote config response as a fetch would, and has the engine load it. */
    private static void persistRemoteConfig(String response) {
        PreferenceHelper2.putPreference(CoreEngineManager.getContext(), "remote_config_current",
                "recent_remote_config_response", response);
        RemoteConfigStore.INSTANCE.loadConfigurations(null);
    }

    /** Records what the engine tells its host. */
    static class Host implements CoreEngineManager.ICoreEngineEventListener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        public void onLogUploadResult(boolean isSuccess, long fileId, String msg) { calls.add("logUpload " + isSuccess); }
        public void onError(CoreEngineError error) { calls.add("error " + error.getErrorCode()); }
        public void onEvent(CoreEngineEventInfo info) { calls.add("event " + info.getEventType()); }
        public void onInterruptedTripFound(CoreEngineTripInfo info) { calls.add("interrupted"); }
        public void onRecordingStarted(CoreEngineTripInfo info) { calls.add("started"); }
        public void onRecordingProgress(CoreEngineTripInfo info) { calls.add("progress"); }
        volatile CoreEngineTripInfo stopped;
        public void onRecordingStopped(CoreEngineTripInfo info) { stopped = info; calls.add("stopped"); }
        public void onTripUploaded(String tripId, long uploadDuration) { calls.add("uploaded " + tripId); }
        public Notification onTripDetectionNotificationReceived() { return notification(); }
        public Notification onTripRecordingNotificationReceived() { return notification(); }
        public Notification onCurrentLocationNotificationReceived() { return notification(); }
        public String onRequestMetaData() { return "{}"; }

        private static Notification notification() {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("driving", "driving", NotificationManager.IMPORTANCE_DEFAULT));
            return new NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "driving")
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation).build();
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the configuration fetch that a start began: its result starts the engine again. */
    static void waitForConfigFetch() throws Exception {
        Field inProgress = RemoteConfigManager.class.getDeclaredField("fetchInProgress");
        inProgress.setAccessible(true);
        waitFor("the configuration fetch", () -> {
            try {
                return !inProgress.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Drives a simulated trip of four minutes from the engine's start to its upload. */
    private Host simulatedTrip(Callable<?> whileRecording) throws Exception {
        Host host = recordingTrip(240, 0, 0, whileRecording);
        manager.stopRecording();
        waitFor("the recording's stop", () -> host.calls.contains("stopped"));
        // the finished trip goes up through the upload work, and the host hears of it
        waitFor("the trip's upload", () -> host.calls.stream().anyMatch(call -> call.startsWith("uploaded")));
        return host;
    }

    /** The phone's side: the engine's foreground service, created and bound when the engine asks for it. */
    private static void foregroundService() {
        ServiceController<CoreEngineForegroundService> service = Robolectric.buildService(CoreEngineForegroundService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreEngineForegroundService.class),
                service.get().new LocalBinder() {
                    boolean created;
                    @Override
                    public CoreEngineForegroundService getService() {
                        if (!created) {
                            created = true;
                            service.create().startCommand(0, 1);
                        }
                        return super.getService();
                    }
                });
    }

    /**
     * Records a simulated trip from the engine's start to its last fix: the given seconds at 15 m/s heading north,
     * then the given seconds at the slower speed, one fix a second, replayed from the test's files; whileRecording
     * runs once the recording has started.
     */
    private Host recordingTrip(int seconds, int slow, int slowSpeed, Callable<?> whileRecording) throws Exception {
        Host host = new Host();
        manager.setCoreEngineEventListener(host);
        assertTrue(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MockFiles");
        folder.mkdirs();
        StringBuilder location = new StringBuilder("timestampEpoch,sensorTime,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed\n");
        long start = System.currentTimeMillis();
        for (int i = 0; i < seconds + slow; i++) {
            location.append(start + i * 1000L).append(',').append(i * 1_000_000_000L).append(",10,0,5,")
                    .append(41.0 + (Math.min(i, seconds) * 15 + Math.max(0, i - seconds) * slowSpeed) / 111_000.0)
                    .append(",-87.0,").append(i < seconds ? 15 : slowSpeed).append('\n');
        }
        Files.writeString(new File(folder, "trip_Location.csv").toPath(), location);
        // STILL (3) left (1), then IN_VEHICLE (0) entered (0)
        Files.writeString(new File(folder, "trip_Transition.csv").toPath(),
                "timestamp,ActivityType,TransitionType,ElapsedRealTimeNanos\n" + start + ",3,1,0\n" + start + ",0,0,1\n");
        foregroundService();
        manager.startSimulation(folder.getPath(), 10f);
        waitFor("the recording's start", () -> host.calls.contains("started"));
        whileRecording.call();
        waitFor("the drive's last fix", () -> SimulationManager.getInstance().getSimulatedTime() >= (seconds + slow - 1) * 1_000_000_000L);
        return host;
    }

    /**
     * The engine saves its trip every five minutes of driving, so a trip cut off by the process's end past its first
     * save is found by the engine's start in the next process.
     */
    @Test
    public void aTripCutOffByTheProcessEndingIsFinishedAndUploadedAtTheNextStart() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        recordingTrip(330, 0, 0, () -> null);
        String tripId = DataStore.getTripId(manager.getContext());
        NewProcessRunner.dropSingletons();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.example.tapestri.androidx-startup");
        Host host = new Host();
        CoreEngineManager.getInstance().setCoreEngineEventListener(host);
        phone();
        assertTrue(manager.startEngine());
        waitFor("the interrupted trip's upload", () -> host.calls.contains("uploaded " + tripId));
        assertTrue(host.calls.contains("interrupted"));
        assertEquals(1, EngineRoutes.get().uploads("/drivingbehavior/v3/data", user.userId).size());
    }

    /** A simulated trip is finished and uploaded, its summary carrying the device model as the phone gives it, a backslash included. */
    @Test
    public void aSimulatedTripRunsFromItsFilesToAFinishedTrip() throws Exception {
        Locale.setDefault(Locale.US);
        ShadowBuild.setModel("Tab\\8");
        simulatedTrip(() -> null);
        assertEquals(1, EngineRoutes.get().uploads("/drivingbehavior/v3/data", user.userId).size());
        assertEquals(1, DrivingQueryRoutes.get().trips(user.userId).size());
        assertEquals("Tab\\8", new JSONObject(EngineRoutes.get().uploads("/drivingbehavior/v3/data", user.userId).get(0))
                .getJSONObject("tripSummaryUpload").getString("mobileAppDevice"));
    }

    /** The geofence's redraw alarm, going off once the fence's enter is stored, stops the helper instead of drawing again. */
    @Test
    public void aRedrawAlarmAfterTheGeofencesEnterStopsTheHelper() {
        foregroundService();
        GeofenceHelper helper = new GeofenceHelper(manager.getContext());
        helper.start(null);
        GeofenceUtils.setGeofenceStatus("entered", manager.getContext());
        manager.getContext().sendBroadcast(new Intent("ACTION_GEOFENCE_REDRAW_TIMER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.hasStarted());
    }

    /** A trip past the speeding threshold, once its first minute is over, carries its speeding event. */
    @Test
    public void aTripOverTheSpeedingThresholdCarriesItsSpeedingEvent() throws Exception {
        Locale.setDefault(Locale.US);
        // 15 m/s is 33.6 mph, 5 m/s 11.2 mph
        fetchedConfig(withEvent("speeding", "{\"eventConfig\":{\"speedThresholdMph\":30}}"));
        Host host = recordingTrip(90, 10, 5, () -> null);
        manager.stopRecording();
        waitFor("the recording's stop", () -> host.calls.contains("stopped"));
        assertEquals(1, host.stopped.getEventList().stream().filter(event -> event.getEventType() == 3).count());
        // some 75 s over the threshold at 15 m/s is 0.7 miles; a fix's accuracy (5 m) is no mileage
        assertTrue(host.stopped.getMileageWhileSpeeding() < 1);
    }

    /** The phone's job scheduler, which keeps the work that it is given for the job's service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class PhoneJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Queue<Intent> work = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** The phone runs the networking service's queued work. */
    private static void runQueuedRequests() {
        for (Intent request; (request = PhoneJobScheduler.work.poll()) != null; ) {
            Robolectric.buildService(NetworkingJobIntentService.class, request).create().get().onHandleWork(request);
        }
    }

    @Test
    @Config(shadows = PhoneJobScheduler.class)
    public void aTripsRawDataIsZippedAfterTheTripAndGoesUp() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        fetchedConfig(withEvent("dataRecorder", "{\"enabled\":true,\"payloadUpload\":true}"));
        String tripId = simulatedTrip(() -> null).calls.stream().filter(call -> call.startsWith("uploaded "))
                .findFirst().get().substring("uploaded ".length());
        String path = "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload";
        // the trip's sequence zip with the recorded fixes, then its final zip with the trip's summary
        waitFor("the raw data's upload", () -> {
            runQueuedRequests();
            return EngineRoutes.get().uploads(path, user.userId).size() == 2;
        });
        assertTrue(EngineRoutes.get().uploads(path, user.userId).get(0).contains(tripId + "_Location.csv"));
        assertTrue(EngineRoutes.get().uploads(path, user.userId).get(1).contains(tripId + ".json"));
        // what went up leaves the phone
        assertFalse(new File(StoragePaths.getRawDataDir(), tripId + "_Final.zip").exists());
        assertEquals("", DataStore.getUnuploadedRawDataTripList(manager.getContext()));
    }

    @Test
    @Config(shadows = PhoneJobScheduler.class)
    public void aRawDataZipLeftOnThePhoneGoesUpWithTheUploadWorkWhenTheEngineGetsANewUser() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        fetchedConfig(withEvent("dataRecorder", "{\"enabled\":true,\"payloadUpload\":true}"));
        waitFor("the engine's start", () -> manager.getEngineMode() == CoreEngineMode.IDLE);
        // a trip's final zip whose upload did not go out
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(StoragePaths.getRawDataDir(), "t7_Final.zip")))) {
            zip.putNextEntry(new ZipEntry("Info.txt"));
            zip.write("engine".getBytes());
        }
        DataStore.addUnuploadedRawDataTripList(manager.getContext(), "t7_Final");
        DrivingRoutes.User next = enroll();
        manager.setUserInfo(new CoreEngineUserInfo(next.userId, next.deviceId, next.mobileToken, next.orgId));
        String path = "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload";
        waitFor("the raw data's upload", () -> {
            runQueuedRequests();
            return !EngineRoutes.get().uploads(path, next.userId).isEmpty();
        });
        assertTrue(EngineRoutes.get().uploads(path, next.userId).get(0).contains("Info.txt"));
        assertFalse(new File(StoragePaths.getRawDataDir(), "t7_Final.zip").exists());
    }

    /**
     * The engine's configuration as it stands, with the named event's entry changed by the given fields.
     */
    public static String withEvent(String name, String fields) throws Exception {
        JSONObject config = new JSONObject(JsonKt.Json(Json.Default, new FlagSetterTwo(true)).encodeToString(
                CoreEngineRemoteConfigurations.Companion.serializer(), RemoteConfigStore.INSTANCE.getConfigurations()));
        JSONArray events = config.getJSONArray("events");
        JSONObject changes = new JSONObject(fields);
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("name").equals(name)) {
                for (Iterator<String> changed = changes.keys(); changed.hasNext(); ) {
                    String field = changed.next();
                    events.getJSONObject(i).put(field, changes.get(field));
                }
            }
        }
        return config.toString();
    }

    private double metresDriven;
    private long fixTime;

    /**
     * One second of the phone's sensors: its accelerometer at 50 Hz, gravity on z and, for the first given samples, a
     * hard impact of 6 g on y, the phone lying flat with y forward; then a GPS fix at the given speed, heading north,
     * timed a second after the last.
     */
    private void driveSecond(float speed, int impactSamples) {
        Application app = RuntimeEnvironment.getApplication();
        Sensor accelerometer = app.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            if (accelerometer != null) {
                shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0f, i < impactSamples ? 58.8f : 0f, 9.81f})
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), accelerometer);
            }
        }
        metresDriven += speed;
        fixTime = fixTime == 0 ? System.currentTimeMillis() : fixTime + 1000;
        gpsFix(metresDriven, speed, fixTime);
    }

    /** The engine's trip auto-stop alarm that the phone holds, or null. */
    public static ShadowAlarmManager.ScheduledAlarm autoStopAlarm() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> alarm.operation != null && String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction())
                        .endsWith("ACTION_TRIP_AUTO_STOP_ALARM")).findFirst().orElse(null);
    }

    /** The phone's GPS fix the given metres north of the drive's start, at the speed, taken at the time. */
    public static void gpsFix(double metresDriven, float speed, long fixTime) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(41.0 + metresDriven / 111_000.0);
        location.setLongitude(-87.0);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without simulation, the engine's start listens for the phone's activities and their transitions: the phone
     * standing and then moving off at 15 m/s starts drive detection, and its trigger speed starts the trip's recording.
     */
    private Host driveDetectedAndRecording() throws Exception {
        Host host = new Host();
        manager.setCoreEngineEventListener(host);
        foregroundService();
        assertTrue(manager.startEngine());
        // the engine's start asks Play services for the phone's activity transitions
        shadowOf(Looper.getMainLooper()).idle();
        driveSecond(0f, 0);
        driveSecond(15f, 0);
        waitFor("the drive's detection", () -> !DataStore.getTransitionWakeupEventList(manager.getContext()).isEmpty());
        waitFor("the recording's start", () -> {
            driveSecond(15f, 0);
            return host.calls.contains("started");
        });
        assertEquals(CoreEngineMode.RECORDING, manager.getEngineMode());
        return host;
    }

    /** A drive past the trip's least duration of three minutes goes up once it is stopped. */
    @Test
    public void aDriveThatThePhonesActivityRecognitionAnnouncesIsDetectedRecordedAndUploaded() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        Host host = driveDetectedAndRecording();
        for (int i = 0; i < 180; i++) {
            driveSecond(15f, 0);
        }
        manager.stopRecording();
        waitFor("the trip's upload", () -> host.calls.stream().anyMatch(call -> call.startsWith("uploaded")));
        assertEquals(1, EngineRoutes.get().uploads("/drivingbehavior/v3/data", user.userId).size());
    }

    /**
     * With the collision module on, a hard impact that stops the car gives a collision event from the model's
     * outputs, and its payload goes up after the trip.
     */
    @Test
    public void aHardImpactDuringADriveGivesACollisionWhosePayloadGoesUpAfterTheTrip() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        fetchedConfig(withEvent("crashDetectionAMD", "{\"enabled\":true,\"customerEnabled\":true,\"rawWindowSeconds\":0}"));
        Host host = driveDetectedAndRecording();
        for (int i = 0; i < 10; i++) {
            driveSecond(15f, 0);
        }
        assertFalse("steady driving gives no collision", host.calls.contains("event 202"));
        driveSecond(15f, 15);
        driveSecond(5f, 0);
        // the car stands after the impact, past the model's post-event windows
        waitFor("the collision event", () -> {
            driveSecond(0f, 0);
            return host.calls.contains("event 202");
        });
        for (int i = 0; i < 100; i++) {
            driveSecond(0f, 0);
        }
        manager.stopRecording();
        waitFor("the recording's stop", () -> host.calls.contains("stopped"));
        String path = "/drivingbehavior/v3/mobileIntraTripDataUpload";
        waitFor("the payload's upload", () -> !EngineRoutes.get().uploads(path, user.userId).isEmpty());
        // the model's event flag, 1 for a collision, is the event's confidence
        assertTrue(EngineRoutes.get().uploads(path, user.userId).get(0).contains("\"eventType\":202,"));
        assertTrue(EngineRoutes.get().uploads(path, user.userId).get(0).contains("\"eventConfidence\":1.0,"));
    }

    /** The auto-stop alarm waits for fixes under the stop speed of 10 mph: a trip crawling at 13.4 mph sets none. */
    @Test
    public void aTripCrawlingAboveTheStopSpeedSetsNoAutoStopAlarm() throws Exception {
        Locale.setDefault(Locale.US);
        recordingTrip(30, 10, 6, () -> null);
        assertNull(autoStopAlarm());
    }

    /** A trip that comes to a standstill is stopped by the auto-stop alarm that its slow fixes set. */
    @Test
    public void aTripStandingStillIsStoppedWhenTheAutoStopAlarmGoesOff() throws Exception {
        Locale.setDefault(Locale.US);
        Host host = recordingTrip(120, 20, 0, () -> null);
        assertFalse(host.calls.contains("stopped"));
        autoStopAlarm().operation.send();
        waitFor("the trip's stop", () -> host.calls.contains("stopped"));
    }

    /** Started as the app starts it, with no sensor provider of the host's: Play services' check passes. */
    @Test
    public void engineStartsIdleBehindItsChecksAndShutsDown() throws Exception {
        Locale.setDefault(Locale.US);
        List<Integer> errors = new CopyOnWriteArrayList<>();
        ErrorPublisher.ErrorListener heard = error -> errors.add(error.getErrorCode());
        ErrorPublisher.getInstance().addListener(heard);
        try {
            assertTrue(manager.startEngine());
        } finally {
            ErrorPublisher.getInstance().removeListener(heard);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.IDLE, manager.getEngineMode());
        assertFalse(errors.contains(10007));
        waitForConfigFetch();
        manager.shutdownEngine();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void theEngineStaysDownWithoutGpsAndWithUnder50MegabytesOfFreeStorage() {
        Locale.setDefault(Locale.US);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
        assertFalse(manager.startEngine());
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // 40 MB free, in blocks of 4 KB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 10_240, 10_240);
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void aKillTimeoutFromTheRemoteConfigKeepsTheEngineDown() throws Exception {
        Locale.setDefault(Locale.US);
        fetchedConfig("{\"engineKillTimeoutHours\":6}");
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        String stored = DataStore.getUserId(CoreEngineManager.getContext());
        assertNotEquals(user.userId, stored);
        assertEquals(user.userId, EncryptedStreamUtils.INSTANCE.decryptString(stored, 5));
    }

    @Test
    public void theEngineStaysDownWithoutCredentials() {
        Locale.setDefault(Locale.US);
        Host host = new Host();
        manager.setCoreEngineEventListener(host);
        DataStore.setScopeToken(manager.getContext(), "");
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
        assertTrue(host.calls.contains("error 60001"));
    }

    @Test
    public void geoLockKeepsTheEngineDownOutsideTheAllowedCountries() {
        Locale.setDefault(Locale.FRANCE);
        assertFalse(manager.startEngine());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreEngineMode.SHUTDOWN, manager.getEngineMode());
    }

    @Test
    public void requestedLogsGoUpToTheServer() throws Exception {
        Locale.setDefault(Locale.US);
        Host host = new Host();
        manager.setCoreEngineEventListener(host);
        assertTrue(manager.startEngine());
        // a user asks for the logs once the engine has written some
        File logs = new File(StoragePaths.getDrivingEngineLogPath());
        waitFor("the engine's log files", () -> {
            String[] names = logs.list();
            return names != null && names.length > 0;
        });
        manager.requestLogs();
        waitFor("the log upload", () -> host.calls.contains("logUpload true"));
        assertEquals(1, EngineRoutes.get().uploads("/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload", user.userId).size());
    }

    /** A Wi-Fi network with a validated connection to the internet, as the upload work's constraint asks. */
    static void connected() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * The org's engines fetch this configuration from now on: the engine's start fetches it once the fetch
     * of the user's setting is done and the configuration is due again.
     */
    private void fetchedConfig(String json) throws Exception {
        // set through the replacement server's path, as for a run
        assertEquals(200, HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(serverUrl + "/engine/config?org=" + user.orgId))
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
        waitForRefetching("the org's configuration", 0, 1000, () -> json.equals(PreferenceHelper2.getPreference(
                manager.getContext(), "remote_config_current", "recent_remote_config_response", "")));
    }

    /**
     * Waits for the condition; while it does not hold, the engine is started again with its configuration due, first
     * after the given delay (at once for 0), then once a period.
     */
    private void waitForRefetching(String what, long firstDelay, long period, BooleanSupplier condition)
            throws InterruptedException {
        long[] next = {firstDelay == 0 ? 0 : System.currentTimeMillis() + firstDelay};
        waitFor(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + period;
                DataStore.setConsolidatedApiTimeStamp(manager.getContext(), 0L);
                manager.startEngine();
            }
            return false;
        });
    }

    /** The heartbeat's alarm goes off. */
    private static void heartbeatAlarm() throws PendingIntent.CanceledException {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getComponent() != null
                        && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("CreateHBFetchReceiver"))
                .findFirst().get().operation.send();
    }

    @Test
    public void heartbeatsGoUpFromTheConfigsStartAndItsAlarmUpToTheDailyLimit() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        // the engine is up when the configuration that turns the heartbeat on comes in
        assertTrue(manager.startEngine());
        waitFor("the engine's start", () -> manager.getEngineMode() == CoreEngineMode.IDLE);
        fetchedConfig("{\"heartbeat\":{\"enabled\":true,\"limitPerDay\":2}}");
        String path = "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload";
        waitFor("the first heartbeat", () -> EngineRoutes.get().uploads(path, user.userId).size() == 1);
        heartbeatAlarm();
        waitFor("the alarm's heartbeat", () -> EngineRoutes.get().uploads(path, user.userId).size() == 2);
        // a third within the day stays on the phone
        heartbeatAlarm();
        waitFor("the daily limit", () -> !PreferenceHelper.getPreference(manager.getContext(), "HB_UPLOAD_ENABLED", true));
        assertEquals(2, EngineRoutes.get().uploads(path, user.userId).size());
    }

    @Test
    public void theAdIdGoesUpThroughTheUploadWork() throws Exception {
        Locale.setDefault(Locale.US);
        connected();
        assertTrue(manager.startEngine());
        manager.setAdId("38400000-8cf0-11bd-b23e-10b96e40000d");
        waitFor("the ad id's upload", () -> !EngineRoutes.get().uploads("/drivingbehavior/maid/v1/data", user.userId).isEmpty());
        assertTrue(EngineRoutes.get().uploads("/drivingbehavior/maid/v1/data", user.userId).get(0)
                .contains("38400000-8cf0-11bd-b23e-10b96e40000d"));
    }

    @Test
    public void aRefusedTokenIsReportedAsError40002() throws Exception {
        Locale.setDefault(Locale.US);
        Host host = new Host();
        manager.setCoreEngineEventListener(host);
        assertTrue(manager.startEngine());
        manager.setUserInfo(new CoreEngineUserInfo(user.userId, user.deviceId, "expired-" + user.mobileToken, user.orgId));
        manager.requestLogs();
        waitFor("the refused token's error", () -> host.calls.contains("error 40002"));
        // new credentials let the requests out again
        manager.setUserInfo(new CoreEngineUserInfo(user.userId, user.deviceId, user.mobileToken, user.orgId));
        manager.requestLogs();
        waitFor("the log upload", () -> host.calls.contains("logUpload true"));
        assertEquals(1, host.calls.stream().filter("error 40002"::equals).count());
    }

    @Test
    public void aFailedRequestIsTriedUpToItsRetryCountAndARejectedOneOnce() throws Exception {
        // the server fails twice, then takes the request, then rejects the next as malformed
        List<Integer> answers = new CopyOnWriteArrayList<>(List.of(503, 503, 200, 400));
        List<String> received = new CopyOnWriteArrayList<>();
        ReplacementServer.start().handle("/retried", exchange -> {
            received.add(ReplacementServer.body(exchange));
            ReplacementServer.send(exchange, answers.remove(0), "application/json", "{}");
        });
        HttpRequest2 request = new HttpRequest2.Builder(DataType2.LOG_FILE, HttpMethod.POST, new HashMap<>(Map.of("userId", user.userId)),
                new HashMap<>(Map.of("Content-Type", "application/json")), "{\"log\":1}".getBytes(), System.getProperty("server.tls.url") + "/retried").setRetryCount(3).build();
        assertTrue(new RequestExecutor().executeRequest(request, manager.getContext()).getMeta().isSuccess());
        assertEquals(3, received.size());
        assertFalse(new RequestExecutor().executeRequest(request, manager.getContext()).getMeta().isSuccess());
        assertEquals(4, received.size());
    }

    @Test
    public void theModelFilesThatTheConfigNamesAreDownloadedForTheirEvent() throws Exception {
        Locale.setDefault(Locale.US);
        byte[] model;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("Collision_Default_Model_4.1.0.tflite")) {
            model = asset.readAllBytes();
        }
        EngineRoutes.get().setFile(user.orgId, "models/Android/collision.tflite", model);
        fetchedConfig(withEvent("crashDetectionAMD", "{\"files\":[\"models/Android/collision.tflite\"]}"));
        // each configuration fetch boots the configuration, which queues the files not yet stored: the starts that
        // fetched it may overlap, so while none is stored a later start fetches and asks again
        waitForRefetching("the model's download", 5000, 5000,
                () -> !EventFileStore.INSTANCE.getUrisForEvent(manager.getContext(), "crashDetectionAMD").isEmpty());
        URI stored = EventFileStore.INSTANCE.getUrisForEvent(manager.getContext(), "crashDetectionAMD").get(0);
        assertTrue(stored.getPath().endsWith("crashDetectionAMD/collision.tflite"));
        assertTrue(Arrays.equals(model, Files.readAllBytes(new File(stored).toPath())));
    }

}
