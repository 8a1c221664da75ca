/*
 * Suspend lambda that starts deferredAwaiterAlt on its receiver scope and then unregisters a
 * TelephonyCallbackImpl from the scanner's TelephonyManager. It runs without suspending and
 * returns Unit. Unregistering is skipped when no TelephonyManager is available.
 */
package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;
import app.sampling.TelephonyCallbackImpl;

public final class TelephonyCallbackUnregistration extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final TelephonyCallbackImpl callback;
    public final kotlinx.coroutines.CompletableJob deferred;
    public Object scopes;
    public final CellScanner service;

    public TelephonyCallbackUnregistration(CellScanner cellScanner, TelephonyCallbackImpl telephonyCallbackImpl, kotlinx.coroutines.CompletableJob deferred, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.callback = telephonyCallbackImpl;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        TelephonyCallbackUnregistration telephonyCallbackUnregistration = new TelephonyCallbackUnregistration(this.service, this.callback, this.deferred, continuation);
        // The receiver scope is stored because invokeSuspend launches deferredAwaiterAlt on it.
        telephonyCallbackUnregistration.scopes = obj;
        return telephonyCallbackUnregistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        // Each call runs on a fresh copy from create, so the stored scope belongs to that call
        // alone.
        return ((TelephonyCallbackUnregistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scopes;
        // This is started before unregistering, so it runs even when the telephony manager is
        // null. launch does not wait for it to finish.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DeferredAwaiterAltKt.deferredAwaiterAlt(this.deferred, (kotlin.coroutines.Continuation) continuation));
        TelephonyProvider telephonyProvider = this.service.getTelephonyContext();
        TelephonyCallbackImpl telephonyCallbackImpl = this.callback;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        // The manager is read at run time, and when it is null the callback is left as it is.
        if (telephonyManager != null) {
            telephonyManager.unregisterTelephonyCallback(telephonyCallbackImpl);
        }
        // Returns while deferredAwaiterAlt may still be running in the stored scope.
        return Unit.INSTANCE;
    }
}
