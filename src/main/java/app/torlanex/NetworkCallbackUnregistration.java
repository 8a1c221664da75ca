package app.torlanex;

import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.flow.ConnectivityHelper;

/**
 * Starts DeferredAwaiter, then removes the holder's callback from ConnectivityManager.
 */
public final class NetworkCallbackUnregistration extends ao.i_2 implements Function2 {
    public final rq.a0_2 deferred;
    public final NetworkCallbackHolder holder;
    public Object scopes;
    public final NetworkStatusChecker service;

    public NetworkCallbackUnregistration(NetworkStatusChecker networkStatusChecker, NetworkCallbackHolder networkCallbackHolder, rq.a0_2 deferred, yn.a_2 continuation) {
        super(2, continuation);
        this.service = networkStatusChecker;
        this.holder = networkCallbackHolder;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        NetworkCallbackUnregistration networkCallbackUnregistration = new NetworkCallbackUnregistration(this.service, this.holder, this.deferred, continuation);
        networkCallbackUnregistration.scopes = obj;
        return networkCallbackUnregistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((NetworkCallbackUnregistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        rq.m0_2 coroutineScope = (rq.m0_2) this.scopes;
        // DeferredAwaiter is started on the stored scope before unregistering, so it starts even
        // when connectivityManager is null.
        rq.i_2.d(coroutineScope, null, null, new DeferredAwaiter(this.deferred, null), 3, null);
        ConnectivityHelper connectivityHelper = this.service.connectivityHelper;
        NetworkCallbackHolder networkCallbackHolder = this.holder;
        ConnectivityManager connectivityManager = connectivityHelper.connectivityManager;
        if (connectivityManager != null) {
            // The platform throws IllegalArgumentException unless this exact callback instance is
            // currently registered, and this block does not catch it.
            connectivityManager.unregisterNetworkCallback(networkCallbackHolder.callback);
        }
        return Unit.INSTANCE;
    }
}
