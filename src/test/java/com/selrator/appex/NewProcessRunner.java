package com.selrator.appex;

import com.selrator.appex.di.ArityKoin;
import com.selrator.appex.logging.ArityLogging;
import com.selrator.appex.logging.ArityLoggingImpl;
import com.selrator.appex.logging.http.LoggingEndpoint;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runs every test of this JVM in one process, while each test gets a new Application.
 * This runner drops the driving SDK's process-wide instance before the Application is created, so
 * that the app's start meets the SDK as a new process would.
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

    public static void dropSingletons() throws ReflectiveOperationException {
        AritySDK.INSTANCE.getGlobal$app().reset();
        // what the SDK resolves from its graph once a process: the app's logger and the endpoint it uploads to
        unresolve(ArityAppImpl.class, "injectedLogger", ArityLogging.class);
        unresolve(ArityLoggingImpl.class, "injectedLoggingEndpoint", LoggingEndpoint.class);
    }

    /** Puts a resolved injection back as a new process has it: resolved from the SDK's graph on its first use. */
    private static void unresolve(Class<?> owner, String property, Class<?> type) throws ReflectiveOperationException {
        Field delegate = owner.getDeclaredField(property + "$delegate");
        delegate.setAccessible(true);
        Lazy<?> injected = (Lazy<?>) delegate.get(null);
        if (!injected.isInitialized()) {
            return;
        }
        Field initializer = injected.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(injected, (Function0<Object>) () -> ArityKoin.INSTANCE.getInstance().getKoin()
                .get(JvmClassMappingKt.getKotlinClass(type), null, null));
        Field value = injected.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(injected, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
    }
}
