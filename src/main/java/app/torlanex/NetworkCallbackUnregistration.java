/*
 * Suspend lambda that starts deferredAwaiter on its receiver scope and then unregisters the
 * holder's network callback. Unregistering happens only when a ConnectivityManager exists and the
 * registered flag shows an earlier successful registration. It returns Unit without suspending.
 */
package app.torlanex;

import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.flow.ConnectivityHelper;

public final class NetworkCallbackUnregistration extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlinx.coroutines.CompletableJob deferred;
    public final NetworkCallbackHolder holder;
    public Object scopes;
    public final NetworkStatusChecker service;

    public NetworkCallbackUnregistration(NetworkStatusChecker networkStatusChecker, NetworkCallbackHolder networkCallbackHolder, kotlinx.coroutines.CompletableJob deferred, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = networkStatusChecker;
        this.holder = networkCallbackHolder;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        NetworkCallbackUnregistration networkCallbackUnregistration = new NetworkCallbackUnregistration(this.service, this.holder, this.deferred, continuation);
        // The receiver scope is kept because invokeSuspend launches deferredAwaiter on it.
        networkCallbackUnregistration.scopes = obj;
        return networkCallbackUnregistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        // Each call runs on a fresh copy from create, so the stored scope belongs to that call
        // alone.
        return ((NetworkCallbackUnregistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scopes;
        // deferredAwaiter is started on the stored scope before unregistering, so it starts even
        // when connectivityManager is null.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DeferredAwaiterKt.deferredAwaiter(this.deferred, (kotlin.coroutines.Continuation) continuation));
        // The helper is read when this lambda runs, not when it is built.
        ConnectivityHelper connectivityHelper = this.service.connectivityHelper;
        NetworkCallbackHolder networkCallbackHolder = this.holder;
        ConnectivityManager connectivityManager = connectivityHelper.connectivityManager;
        // registered is volatile, so a write made by the registration coroutine on another thread
        // is visible here.
        if (connectivityManager != null && networkCallbackHolder.registered) {
            // The platform throws IllegalArgumentException unless this exact callback instance is
            // currently registered, so a callback whose registration was refused is skipped.
            connectivityManager.unregisterNetworkCallback(networkCallbackHolder.callback);
        }
        // launch does not wait, so this returns while deferredAwaiter is still running in the
        // stored scope.
        return Unit.INSTANCE;
    }
}
