package com.nortafen.m2m;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManagerState;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.webview.M2MWebView;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runs every test of this JVM in one process, while each test gets a new Application.
 * This runner drops the SDK's process-wide singletons before the Application is created, so that
 * the app's start meets the SDK as a new process would.
 */
public class NewProcessRunner extends RobolectricTestRunner {

    public NewProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(NewProcessRunner.class).getMethod("dropSingletons").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    public static void dropSingletons() throws ReflectiveOperationException, InterruptedException {
        endOldThreads();
        State.instance = null;
        M2MSvcConfig.instance = null;
        DecisionData.instance = null;
        ComponentManager.instance = new ComponentManager();
        LocationManager.instance = null;
        LocationManagerState.instance = null;
        LocationLogger.instance = null;
        M2MWebView.instance = null;
        M2MWebView.state = M2MWebView.State.UNDEFINED;
        M2MServiceUtil.dependencies = null;
        OkNetworkTask.client = null;
        M2MServiceUtil.lifecycleCallbacks = null;
        M2MServiceUtil.initActive = false;
        M2MBeaconMonitor.initialized = false;
        M2MBeaconMonitor.dependencies = null;
        M2MBeaconMonitor.notificationChannelId = null;
        com.nortafen.UserLanguage.language = null;
        com.nortafen.UserProperties.INSTANCE.clearProperties();
        // the SDK's DataStore, kept by its property delegate for the first application only
        Field delegate = Class.forName("com.nortafen.m2m.internal.preferences.PreferenceDataStoreHelperKtKt")
                .getDeclaredField("dataStore$delegate");
        delegate.setAccessible(true);
        Field dataStore = delegate.get(null).getClass().getDeclaredField("INSTANCE");
        dataStore.setAccessible(true);
        dataStore.set(delegate.get(null), null);
    }

    /**
     * The old process's threads end with it. What its SDK tasks and looper threads still hold runs
     * now, while the old application is there: run after the next application's set-up began, it
     * would meet no application, and a looper thread's failure would fail the next test's set-up.
     * What still runs after a minute is left running, so that a stuck task fails a test, not hangs it.
     */
    private static void endOldThreads() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ExecutorUtil.executor;
        long end = System.currentTimeMillis() + 60_000;
        while (executor.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread) {
                ((HandlerThread) thread).quitSafely();
                while (thread.isAlive() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    thread.join(10);
                }
            }
        }
    }
}
