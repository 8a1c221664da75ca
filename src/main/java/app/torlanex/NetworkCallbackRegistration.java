package app.torlanex;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.flow.ConnectivityHelper;

/**
 * Registers the holder's network callback with ConnectivityManager for the given request.
 */
public final class NetworkCallbackRegistration extends ao.i_2 implements Function2 {
    public final NetworkCallbackHolder holder;
    public final NetworkRequest request;
    public final NetworkStatusChecker service;

    public NetworkCallbackRegistration(NetworkStatusChecker networkStatusChecker, NetworkRequest networkRequest, NetworkCallbackHolder networkCallbackHolder, yn.a_2 continuation) {
        super(2, continuation);
        this.service = networkStatusChecker;
        this.request = networkRequest;
        this.holder = networkCallbackHolder;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        NetworkCallbackRegistration networkCallbackRegistration = new NetworkCallbackRegistration(this.service, this.request, this.holder, continuation);
        return networkCallbackRegistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((NetworkCallbackRegistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        ConnectivityHelper connectivityHelper = this.service.connectivityHelper;
        NetworkRequest networkRequest = this.request;
        NetworkCallbackHolder networkCallbackHolder = this.holder;
        // Any Throwable from registration is caught here, and both results are dropped, so a
        // failure never reaches the caller.
        try {
            un.q_2.a_2 companion = un.q_2.b;
            ConnectivityManager connectivityManager = connectivityHelper.connectivityManager;
            // With no ConnectivityManager nothing is registered, and the block still takes the
            // success path.
            if (connectivityManager != null) {
                // Registers holder.callback itself, the same instance
                // NetworkCallbackUnregistration later passes to unregisterNetworkCallback.
                connectivityManager.registerNetworkCallback(networkRequest, networkCallbackHolder.callback);
            }
            un.q_2.b(Unit.INSTANCE);
        } catch (Throwable e) {
            un.q_2.a_2 companion2 = un.q_2.b;
            un.q_2.b(un.r_2.a(e));
        }
        return Unit.INSTANCE;
    }
}
