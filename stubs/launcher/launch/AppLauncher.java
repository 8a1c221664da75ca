// Stand-in for the phone: not part of the app and not a test. It boots the app under Robolectric from
// its manifest (Application, content providers, the launcher activity if there is one), with the app's
// log on stdout, and keeps the main looper running for the number of seconds given as the argument.
// Before the app starts, the phone is set up as a phone is (setUpPhone: grants of the permissions the
// manifest requests, mounted storage, its features, battery and motion sensors); it keeps the services
// the app starts and binds as Android keeps them (PhoneContext, PhoneService; the ":tapestri_io"
// process's services run in this JVM), answers a cell-info update request with the phone's cells, and, while it
// keeps the app running, fires the app's alarms when they are due and runs its scheduled jobs (PhoneJobs).
// The replacement server (stubs/server) runs beside it; "server.url" tells the app where.
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import server.ReplacementServer;

public class AppLauncher {
    public static void main(String[] args) throws Exception {
        // the host runs in Robolectric's own class loader: hand the time on as a system property
        System.setProperty("launch.seconds", args.length > 0 ? args[0] : "30");
        System.setProperty("robolectric.logging", "stdout");
        System.out.println("replacement server at " + ReplacementServer.start().url());
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = {AppLauncher.PhoneContext.class, AppLauncher.PhoneService.class, AppLauncher.PhoneJobService.class})
    public static class Host {
        @Test
        public void run() throws Exception {
            Application app = startApp();
            long seconds = Long.parseLong(System.getProperty("launch.seconds"));
            keepRunning(seconds);
            for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
                Log.i("JobScheduler", "pending job " + job.getId() + " for " + job.getService().getClassName());
            }
            System.out.println("stopped after " + seconds + " s");
        }
    }

    /**
     * Keeps the phone running for the given seconds: the main looper runs each message when it is due, its clock
     * keeping up with the real one; each alarm of the app goes off when its time comes (a repeating one again each
     * interval), and the app's jobs run as PhoneJobs tells. Needs the PhoneJobService shadow.
     */
    public static void keepRunning(long seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        PhoneJobs jobs = new PhoneJobs(app);
        long start = System.nanoTime();
        long clockStart = SystemClock.uptimeMillis();
        long elapsed;
        while ((elapsed = (System.nanoTime() - start) / 1_000_000) < seconds * 1000) {
            long behind = clockStart + elapsed - SystemClock.uptimeMillis();
            if (behind > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1);
            }
            fireDueAlarm(alarms);
            jobs.runDue();
        }
    }

    /** Fires the first of the app's alarms that is due, if one is: its PendingIntent sent, or its listener called on its handler. */
    private static void fireDueAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == AlarmManager.RTC_WAKEUP || alarm.type == AlarmManager.RTC;
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                Log.i("AlarmManager", "alarm goes off: " + (alarm.operation != null
                        ? shadowOf(alarm.operation).getSavedIntent() : alarm.onAlarmListener.getClass().getName()));
                alarms.fireAlarm(alarm);
                return;
            }
        }
    }

    /**
     * Starts the app as the phone starts its process: the phone set up first (setUpPhone), then the Application, the
     * manifest's content providers and the launcher activity if there is one.
     */
    public static Application startApp() throws Exception {
        // the phone as it is before the app's process starts, with the grants made at install and by the user
        setUpPhone();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getPackageName() + " (" + app.getClass().getName() + ")");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        List<CellInfo> cells = telephony.getAllCellInfo();
        shadowOf(telephony).setCallbackCellInfos(cells != null ? cells : new ArrayList<>());
        // Android creates the manifest's content providers as the process starts; Robolectric on first use
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            Class<? extends Activity> activity =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(activity, launch).setup();
        }
        return app;
    }

    /**
     * The phone as the app finds it when its process starts: each permission that the manifest requests granted,
     * an Android id, external storage mounted with room to spare, the location (GPS and network), Wi-Fi, telephony, Bluetooth and
     * Bluetooth LE features, a battery that tells its level and status in the sticky battery broadcast, and the
     * motion sensors (accelerometer, gyroscope, gravity). Called before the app starts.
     */
    public static void setUpPhone() throws Exception {
        grantRequestedPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 64 GB in blocks of 4 KB, 16 GB of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16_777_216, 4_194_304, 4_194_304);
        Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        for (String feature : new String[] {PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_LOCATION_GPS,
                PackageManager.FEATURE_LOCATION_NETWORK, PackageManager.FEATURE_WIFI, PackageManager.FEATURE_TELEPHONY,
                PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE}) {
            shadowOf(system.getPackageManager()).setSystemFeature(feature, true);
        }
        // the device's own id for the app, 64 random bits
        Settings.Secure.putString(system.getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new SecureRandom().nextLong()));
        system.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        SensorManager sensors = system.getSystemService(SensorManager.class);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
    }

    private static void grantRequestedPermissions() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppLauncher.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        List<String> requested = new AndroidManifest(
                Paths.get(config.getProperty("android_merged_manifest")), null, null).getUsedPermissions();
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                (Object) requested.toArray(new String[0]));
        ShadowAlarmManager.setCanScheduleExactAlarms(requested.contains(Manifest.permission.SCHEDULE_EXACT_ALARM));
    }

    /**
     * Android's part in the app's services. A service of this app that an intent names is created once, on the main
     * thread of its process (this process's main looper, or the thread of the manifest's other process, ":tapestri_io",
     * which does not wait for the app's), and gets its start commands, binds and unbinds there; a bind hands the
     * connection the service's binder for that intent on the connection's executor. A started service lives until it
     * is stopped (stopService, stopSelf) and nothing is bound to it; a service only bound, until its last binding
     * goes; then it is destroyed, and a later start or bind creates it again. An unbind tells the connection nothing.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class PhoneContext extends ShadowContextImpl {

        /** A running service of the app, with what keeps it: its start and the connections bound to it. */
        private static final class Running {
            final ComponentName component;
            final Handler thread;
            final Map<ServiceConnection, Intent.FilterComparison> connections = new HashMap<>();
            boolean started;
            int lastStartId;
            // on its thread: the service, the binder it gave for each intent, and onUnbind's answer for those unbound
            volatile Service service;
            final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
            final Map<Intent.FilterComparison, Boolean> unbound = new HashMap<>();

            Running(ComponentName component, Handler thread) {
                this.component = component;
                this.thread = thread;
            }

            Service created() {
                if (service == null) {
                    Service created = (Service) Shadow.newInstanceOf(component.getClassName());
                    ServiceController.of(created, new Intent().setComponent(component));
                    created.onCreate();
                    service = created;
                }
                return service;
            }

            IBinder bind(Intent.FilterComparison intent) {
                Boolean rebind = unbound.remove(intent);
                if (!binders.containsKey(intent) || Boolean.FALSE.equals(rebind)) {
                    binders.put(intent, created().onBind(intent.getIntent()));
                } else if (rebind != null) {
                    service.onRebind(intent.getIntent());
                }
                return binders.get(intent);
            }
        }

        private static final Map<ComponentName, Running> running = new HashMap<>();
        private static final Map<ServiceConnection, Running> bindings = new HashMap<>();
        // connections that Robolectric bound, to services not of this app
        private static final Set<ServiceConnection> elsewhere = ConcurrentHashMap.newKeySet();
        private static final Map<String, Handler> processThreads = new ConcurrentHashMap<>();

        /** The app's service that the intent names, running or made ready to run; null for another app's. */
        private static Running running(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                return null;
            }
            synchronized (running) {
                return running.computeIfAbsent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name),
                        component -> new Running(component, info.serviceInfo.processName.equals(
                                app.getApplicationInfo().processName) ? new Handler(Looper.getMainLooper())
                                        : processThreads.computeIfAbsent(info.serviceInfo.processName, name -> {
                                            HandlerThread thread = new HandlerThread(name);
                                            thread.start();
                                            return new Handler(thread.getLooper());
                                        })));
            }
        }

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            Intent start = new Intent(intent);
            int startId;
            Running service;
            synchronized (running) {
                service = running(intent);
                if (service == null) {
                    return name;
                }
                service.started = true;
                startId = ++service.lastStartId;
            }
            service.thread.post(() -> {
                Service started = service.created();
                started.onStartCommand(start, 0, startId);
                Log.i("ActivityManager", (shadowOf(started).getLastForegroundNotification() != null
                        ? "foreground service " : "service ") + started.getClass().getName() + " started");
            });
            return name;
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            super.stopService(intent);
            synchronized (running) {
                Running service = running(intent);
                return service != null && stopped(service, -1);
            }
        }

        /** A stop of the service, by stopService (-1) or by the service itself for the given start. */
        private static boolean stopped(Running service, int startId) {
            if (!service.started || (startId >= 0 && startId != service.lastStartId)) {
                bringDownIfUnused(service);
                return false;
            }
            service.started = false;
            bringDownIfUnused(service);
            return true;
        }

        static boolean stopSelf(Service self, int startId) {
            synchronized (running) {
                for (Running service : running.values()) {
                    if (service.service == self) {
                        return stopped(service, startId);
                    }
                }
                return false;
            }
        }

        private static void bringDownIfUnused(Running service) {
            if (service.started || !service.connections.isEmpty()) {
                return;
            }
            running.remove(service.component);
            service.thread.post(() -> {
                if (service.service != null) {
                    service.service.onDestroy();
                    Log.i("ActivityManager", "service " + service.component.getClassName() + " destroyed");
                }
            });
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            if (bound(intent, executor, connection)) {
                return true;
            }
            boolean bound = super.bindService(intent, flags, executor, connection);
            if (bound) {
                elsewhere.add(connection);
            }
            return bound;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Handler main = new Handler(Looper.getMainLooper());
            if (bound(intent, main::post, connection)) {
                return true;
            }
            boolean bound = super.bindService(intent, connection, flags);
            if (bound) {
                elsewhere.add(connection);
            }
            return bound;
        }

        /** Binds the app's service that the intent names; false for another app's. */
        private static boolean bound(Intent intent, Executor executor, ServiceConnection connection) {
            Intent.FilterComparison bind = new Intent.FilterComparison(new Intent(intent));
            Running service;
            synchronized (running) {
                service = running(intent);
                if (service == null) {
                    return false;
                }
                service.connections.put(connection, bind);
                bindings.put(connection, service);
            }
            Log.i("ActivityManager", "binding " + service.component.getClassName());
            service.thread.post(() -> {
                IBinder binder = service.bind(bind);
                executor.execute(() -> {
                    synchronized (running) {
                        if (bindings.get(connection) != service) {
                            return;
                        }
                    }
                    if (binder != null) {
                        connection.onServiceConnected(service.component, binder);
                    } else {
                        connection.onNullBinding(service.component);
                    }
                });
            });
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            if (elsewhere.remove(connection)) {
                return;
            }
            synchronized (running) {
                Running service = bindings.remove(connection);
                if (service == null) {
                    throw new IllegalArgumentException("Service not registered: " + connection);
                }
                Intent.FilterComparison intent = service.connections.remove(connection);
                if (!service.connections.containsValue(intent)) {
                    service.thread.post(() -> service.unbound.put(intent, service.service.onUnbind(intent.getIntent())));
                }
                bringDownIfUnused(service);
            }
        }
    }

    /**
     * Android's job scheduler, running the jobs that the app holds scheduled. A job runs once its minimum latency has
     * passed since the phone first saw it (for a periodic one, its interval less its flex) and its constraints hold on
     * this phone: it is online (a job that needs an unmetered network waits while the active network is metered); its
     * battery discharges, so a job that needs charging waits, as one that needs the device idle or a content change
     * does. While a job runs, its JobService is bound and gets onStartJob with the job's parameters on its thread; when
     * the service finishes the job (jobFinished, or onStartJob's false), a one-off job is dropped, or runs again after
     * its back-off when the service asks for a reschedule, and a periodic one runs again after its interval.
     */
    static final class PhoneJobs {
        /** The jobs that the app's JobServices finished, by id, each with whether it asks for a reschedule. */
        static final Queue<Map.Entry<Integer, Boolean>> finished = new ConcurrentLinkedQueue<>();

        private final Application app;
        private final JobScheduler scheduler;
        // by identity: the time of the phone's clock from which each job the app holds may run
        private final Map<JobInfo, Long> runAfter = new IdentityHashMap<>();
        // by id: each running job, with the connection that keeps its service bound
        private final Map<Integer, Map.Entry<JobInfo, ServiceConnection>> runningJobs = new HashMap<>();

        PhoneJobs(Application app) {
            this.app = app;
            this.scheduler = app.getSystemService(JobScheduler.class);
            finished.clear();
        }

        void runDue() {
            long now = SystemClock.elapsedRealtime();
            for (Map.Entry<Integer, Boolean> end; (end = finished.poll()) != null; ) {
                ended(end.getKey(), end.getValue(), now);
            }
            List<JobInfo> pending = scheduler.getAllPendingJobs();
            runAfter.keySet().removeIf(job -> pending.stream().noneMatch(held -> held == job));
            for (JobInfo job : pending) {
                long after = runAfter.computeIfAbsent(job, seen -> now + (seen.isPeriodic()
                        ? seen.getIntervalMillis() - seen.getFlexMillis() : seen.getMinLatencyMillis()));
                if (after <= now && !runningJobs.containsKey(job.getId()) && constraintsHold(job)) {
                    run(job);
                }
            }
        }

        private boolean constraintsHold(JobInfo job) {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            boolean online = network != null && network.isConnected();
            return !job.isRequireCharging() && !job.isRequireDeviceIdle() && job.getTriggerContentUris() == null
                    && (job.getNetworkType() == JobInfo.NETWORK_TYPE_NONE || online
                            && (job.getNetworkType() != JobInfo.NETWORK_TYPE_UNMETERED || !connectivity.isActiveNetworkMetered()));
        }

        private void run(JobInfo job) {
            Intent intent = new Intent().setComponent(job.getService());
            PhoneContext.Running service;
            synchronized (PhoneContext.running) {
                service = PhoneContext.running(intent);
            }
            Log.i("JobScheduler", "running job " + job.getId() + " for " + job.getService().getClassName());
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {}

                @Override
                public void onServiceDisconnected(ComponentName name) {}
            };
            runningJobs.put(job.getId(), Map.entry(job, connection));
            app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                    job.getClipData(), job.getClipGrantFlags(), false, job.isExpedited(), job.isUserInitiated(), null, null,
                    app.getSystemService(ConnectivityManager.class).getActiveNetwork());
            service.thread.post(() -> {
                if (!((JobService) service.created()).onStartJob(params)) {
                    finished.add(Map.entry(job.getId(), false));
                }
            });
        }

        private void ended(int id, boolean reschedule, long now) {
            Map.Entry<JobInfo, ServiceConnection> run = runningJobs.remove(id);
            if (run == null) {
                return;
            }
            Log.i("JobScheduler", "job " + id + " finished" + (reschedule ? ", to run again" : ""));
            app.unbindService(run.getValue());
            JobInfo job = run.getKey();
            if (scheduler.getPendingJob(id) != job) {
                return; // the app scheduled it anew while it ran, or cancelled it
            }
            if (reschedule || job.isPeriodic()) {
                runAfter.put(job, now + (reschedule ? job.getInitialBackoffMillis() : job.getIntervalMillis()));
            } else {
                scheduler.cancel(id);
            }
        }
    }

    /** Android's part in a job's end: the phone's job scheduler is told when the app's JobService finishes a job. */
    @Implements(JobService.class)
    public static class PhoneJobService extends ShadowJobService {
        @Implementation
        @Override
        protected void jobFinished(JobParameters params, boolean needsReschedule) {
            super.jobFinished(params, needsReschedule);
            PhoneJobs.finished.add(Map.entry(params.getJobId(), needsReschedule));
        }
    }

    /** Android's part in a service's stop of itself: the phone's record of the service is told of it. */
    @Implements(Service.class)
    public static class PhoneService extends ShadowService {
        @RealObject
        private Service self;

        @Implementation
        @Override
        protected void stopSelf() {
            super.stopSelf();
            PhoneContext.stopSelf(self, -1);
        }

        @Implementation
        @Override
        protected void stopSelf(int startId) {
            super.stopSelf(startId);
            PhoneContext.stopSelf(self, startId);
        }

        @Implementation
        @Override
        protected boolean stopSelfResult(int startId) {
            super.stopSelfResult(startId);
            return PhoneContext.stopSelf(self, startId);
        }
    }
}
