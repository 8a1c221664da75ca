package com.selrator.coreengine.driving;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runs every test of this JVM in one process, while each test gets a new Application.
 * This runner drops the process-wide instances that the app's start and the engine keep (androidx.startup's
 * record of the initializers it ran, WorkManager, the engine with its context, its sensor hubs, its executors,
 * a config fetch still marked running) before the Application is created, so that the app's start meets
 * them as a new process would; after the test it puts back those that the tests of other classes found.
 */
public class NewProcessRunner extends RobolectricTestRunner {

    private static final String[][] SINGLETONS = {
        {"androidx.startup.AppInitializer", "sInstance"},
        {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
        {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
        {"com.selrator.coreengine.driving.CoreEngineManager", "appContext"},
        {"com.selrator.coreengine.driving.CoreEngineManager", "instance"},
        {"com.selrator.coreengine.obfuscated.SensorProviderManager", "instance"},
        {"com.selrator.coreengine.obfuscated.SensorManagerRegistry", "instance"},
        {"com.selrator.coreengine.obfuscated.SensorDataReceiver", "instance"},
        {"com.selrator.coreengine.obfuscated.RemoteConfigManager", "fetchInProgress"},
        {"com.selrator.coreengine.obfuscated.ExecutorProvider", "executors"},
    };

    private static final Map<Field, Object> found = new LinkedHashMap<>();

    private Sandbox sandbox;

    public NewProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        sandbox.bootstrappedClass(NewProcessRunner.class).getMethod("dropSingletons").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        try {
            sandbox.bootstrappedClass(NewProcessRunner.class).getMethod("putBackSingletons").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void dropSingletons() throws ReflectiveOperationException {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof Map) {
                Map<Object, Object> map = (Map<Object, Object>) field.get(null);
                found.put(field, new LinkedHashMap<>(map));
                map.clear();
            } else {
                found.put(field, field.get(null));
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void putBackSingletons() throws ReflectiveOperationException {
        for (Map.Entry<Field, Object> singleton : found.entrySet()) {
            if (singleton.getValue() instanceof Map) {
                ((Map<Object, Object>) singleton.getKey().get(null)).putAll((Map<Object, Object>) singleton.getValue());
            } else if (singleton.getValue() != null) {
                singleton.getKey().set(null, singleton.getValue());
            }
        }
        found.clear();
    }
}
