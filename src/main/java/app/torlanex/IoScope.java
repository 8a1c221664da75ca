package app.torlanex;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import app.coroutine.DispatcherProvider;

/**
 * Shared scope whose context always comes from the scope built in the constructor.
 */
public final class IoScope implements rq.m0_2 {
    @NotNull
    public static final IoScope instance = new IoScope();
    public final rq.m0_2 scope;

    public IoScope() {
        rq.b1_2 dispatchers = rq.b1_2.a;
        // Built once, on the default dispatcher, and reused by every caller of instance.
        this.scope = rq.n0_2.a(DispatcherProvider.defaultDispatcher());
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
