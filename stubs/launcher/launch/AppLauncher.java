// Stand-in for the phone: not part of the app and not a test. It boots the app under Robolectric from
// its manifest (Application, content providers, the launcher activity if there is one), with the app's
// log on stdout, and keeps the main looper running for the number of seconds given as the argument.
// As a phone does, it grants the permissions the manifest requests before the app starts, creates the
// services the app starts and hands them their start commands, binds the ones it binds (Robolectric's
// real bound services; the ":tapestri_io" process's services run in this JVM), and answers a cell-info
// update request with the phone's cells.
// The replacement server (stubs/server) runs beside it; "server.url" tells the app where.
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import server.ReplacementServer;

public class AppLauncher {
    public static void main(String[] args) throws Exception {
        // the host runs in Robolectric's own class loader: hand the time on as a system property
        System.setProperty("launch.seconds", args.length > 0 ? args[0] : "30");
        System.setProperty("robolectric.logging", "stdout");
        // a bound service is created, bound, and its binder handed to the app's connection
        System.setProperty("robolectric.bindRealServices", "true");
        System.out.println("replacement server at " + ReplacementServer.start().url());
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = AppLauncher.PhoneContext.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            // granted at install and by the user when asked, before the app's process starts
            grantRequestedPermissions();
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
            // the main looper runs each message when it is due, its clock keeping up with the real one
            long seconds = Long.parseLong(System.getProperty("launch.seconds"));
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
            }
            for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
                Log.i("JobScheduler", "pending job " + job.getId() + " for " + job.getService().getClassName());
            }
            System.out.println("stopped after " + seconds + " s");
        }

        private static void grantRequestedPermissions() throws Exception {
            Properties config = new Properties();
            try (InputStream in = Host.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
                config.load(in);
            }
            List<String> requested = new AndroidManifest(
                    Paths.get(config.getProperty("android_merged_manifest")), null, null).getUsedPermissions();
            Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
            grant.setAccessible(true);
            grant.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                    (Object) requested.toArray(new String[0]));
        }
    }

    /**
     * Android's part in a service start: the service of this app that an intent names is created once, on
     * the main thread, and gets each start command there. It is the one instance that a bind reaches too:
     * the started service stands in Robolectric's record of real bound services.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class PhoneContext extends ShadowContextImpl {
        private static final AtomicInteger startId = new AtomicInteger();

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                return name;
            }
            try {
                Object record = record(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                Intent start = new Intent(intent);
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        Field service = record.getClass().getDeclaredField("service");
                        service.setAccessible(true);
                        if (service.get(record) == null) {
                            Method create = record.getClass().getDeclaredMethod("create");
                            create.setAccessible(true);
                            create.invoke(record);
                        }
                        Service started = (Service) service.get(record);
                        started.onStartCommand(start, 0, startId.incrementAndGet());
                        Log.i("ActivityManager", (shadowOf(started).getLastForegroundNotification() != null
                                ? "foreground service " : "service ") + started.getClass().getName() + " started");
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return name;
        }

        /**
         * A bind of a service that the manifest puts in another process (":tapestri_io") runs on that
         * process's own main thread, as it would on the phone, not waiting for the app's: the service is
         * created there once, hands over one binder for each intent, and the binder goes to the
         * connection on its executor.
         */
        @Implementation
        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null) {
                return super.bindService(intent, flags, executor, connection);
            }
            Log.i("ActivityManager", "binding " + info.serviceInfo.name + " in process " + info.serviceInfo.processName);
            if (info.serviceInfo.processName.equals(app.getApplicationInfo().processName)) {
                return super.bindService(intent, flags, executor, connection);
            }
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Intent bind = new Intent(intent);
            processThread(info.serviceInfo.processName).post(() -> {
                Service service = otherProcessServices.computeIfAbsent(component, name -> {
                    Service created = (Service) Shadow.newInstanceOf(name.getClassName());
                    ServiceController.of(created, new Intent().setComponent(name));
                    created.onCreate();
                    return created;
                });
                IBinder binder = binders.computeIfAbsent(new Intent.FilterComparison(bind), b -> service.onBind(bind));
                executor.execute(() -> connection.onServiceConnected(component, binder));
            });
            return true;
        }

        private static final Map<ComponentName, Service> otherProcessServices = new ConcurrentHashMap<>();
        private static final Map<Intent.FilterComparison, IBinder> binders = new ConcurrentHashMap<>();
        private static final Map<String, Handler> processThreads = new ConcurrentHashMap<>();

        private static Handler processThread(String process) {
            return processThreads.computeIfAbsent(process, name -> {
                HandlerThread thread = new HandlerThread(name);
                thread.start();
                return new Handler(thread.getLooper());
            });
        }

        /** The service's record among Robolectric's real bound services, made when it has none. */
        @SuppressWarnings("unchecked")
        private static Object record(ComponentName component) throws ReflectiveOperationException {
            Field field = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            field.setAccessible(true);
            Object services = field.get(Shadow.extract(InstrumentationRegistry.getInstrumentation()));
            synchronized (services) {
                Field recordsField = services.getClass().getDeclaredField("records");
                recordsField.setAccessible(true);
                Map<ComponentName, Object> records = (Map<ComponentName, Object>) recordsField.get(services);
                Object record = records.get(component);
                if (record == null) {
                    Constructor<?> make = Class.forName(services.getClass().getName() + "$ServiceRecord", true,
                            services.getClass().getClassLoader()).getDeclaredConstructor(ComponentName.class);
                    make.setAccessible(true);
                    record = make.newInstance(component);
                    records.put(component, record);
                }
                return record;
            }
        }
    }
}
