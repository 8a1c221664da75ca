/*
 * Keeps the app Context behind a weak reference, so this static holder does not prevent the
 * Context from being collected, and wraps it on demand.
 */
package ok;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class ContextHolder {

    public static WeakReference<Context> contextRef;

    public static void setContext(@NotNull Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns null both when setContext was never called and when the Context has been collected,
     * so callers must handle null.
     */
    public static ContextWrapper2 create() {
        WeakReference<Context> ref = contextRef;
        Context context = ref == null ? null : ref.get();
        return context != null ? new ContextWrapper2(context) : null;
    }

}
