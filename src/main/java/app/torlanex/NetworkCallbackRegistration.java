/*
 * Suspend lambda that registers the holder's network callback for one NetworkRequest. It runs
 * without suspending and always returns Unit. A missing ConnectivityManager skips registration,
 * and an error thrown during registration is reported to CrashHandler instead of being passed on.
 */
package app.torlanex;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.flow.ConnectivityHelper;
import app.init.CrashHandler;

public final class NetworkCallbackRegistration extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkCallbackHolder holder;
    public final NetworkRequest request;
    public final NetworkStatusChecker service;

    public NetworkCallbackRegistration(NetworkStatusChecker networkStatusChecker, NetworkRequest networkRequest, NetworkCallbackHolder networkCallbackHolder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = networkStatusChecker;
        this.request = networkRequest;
        this.holder = networkCallbackHolder;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        // The scope passed to create is not kept, because registering the callback needs only the
        // service, the request and the holder.
        return new NetworkCallbackRegistration(this.service, this.request, this.holder, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return ((NetworkCallbackRegistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        ConnectivityHelper connectivityHelper = this.service.connectivityHelper;
        NetworkRequest networkRequest = this.request;
        NetworkCallbackHolder networkCallbackHolder = this.holder;
        // Any Throwable from registration is caught here and reported; the holder records whether
        // its callback was registered, so that a refused one is not unregistered.
        try {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            ConnectivityManager connectivityManager = connectivityHelper.connectivityManager;
            // With no ConnectivityManager nothing is registered and registered stays false, so
            // unregistration later skips this callback too.
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(networkRequest, networkCallbackHolder.callback);
                // The flag is set only after registerNetworkCallback returns without throwing.
                networkCallbackHolder.registered = true;
            }
            Object success = Unit.INSTANCE;
        } catch (Throwable e) {
            kotlin.Result.Companion companion2 = kotlin.Result.Companion;
            Object failure = kotlin.ResultKt.createFailure(e);
            // The error is reported and not rethrown, so the coroutine finishes normally with
            // Unit.
            CrashHandler.INSTANCE.reportCaught(e);
        }
        return Unit.INSTANCE;
    }
}
