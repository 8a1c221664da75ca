/*
 * Provides one shared coroutine scope, instance, built on DispatcherProvider.defaultDispatcher().
 * Coroutines launched on IoScope run in that scope's context.
 */
package app.torlanex;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import app.coroutine.DispatcherProvider;

public final class IoScope implements kotlinx.coroutines.CoroutineScope {
    @NotNull
    public static final IoScope instance = new IoScope();
    public final kotlinx.coroutines.CoroutineScope scope;

    public IoScope() {
        kotlinx.coroutines.Dispatchers dispatchers = kotlinx.coroutines.Dispatchers.INSTANCE;
        // CoroutineScope() adds a Job when the context it gets has none, so the scope's children
        // can be cancelled together.
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(DispatcherProvider.defaultDispatcher());
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
