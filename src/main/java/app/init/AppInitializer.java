/*
 * Holds process-wide startup state. init stores the application context in a volatile field,
 * completes a deferred so coroutines waiting for a context can resume, and installs ConfigProvider
 * as ConfigLookup's provider. The lazy value built from ConfigLoader is computed on its first
 * access, not when the class loads.
 */
package app.init;

import android.content.Context;

import app.looper.ConfigLookup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class AppInitializer {
    @NotNull
    public static final AppInitializer instance = new AppInitializer();
    @NotNull
    public static final CompletableDeferred<Context> scope = CompletableDeferredKt.CompletableDeferred(null);
    @Nullable
    public static volatile Context appContext;

    @NotNull
    public static final Lazy lazyDispatcher = LazyKt.lazy(ConfigLoader.INSTANCE);

    public final void init(@NotNull Context context) {
        appContext = context.getApplicationContext();
        // complete only takes effect the first time, so a second init call replaces appContext but
        // leaves the deferred holding the first context. The deferred gets the context as passed,
        // not the application context.
        scope.complete(context);
        ConfigLookup.provider = ConfigProvider.INSTANCE;
    }
}
