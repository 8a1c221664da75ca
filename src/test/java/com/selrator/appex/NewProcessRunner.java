package com.selrator.appex;

import java.lang.reflect.Method;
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

    public static void dropSingletons() {
        AritySDK.INSTANCE.getGlobal$app().reset();
    }
}
