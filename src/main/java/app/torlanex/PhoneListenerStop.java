/*
 * Suspend lambda that stops cell-info updates to one CellInfoListener. It first starts
 * deferredAwaiter on its receiver scope, then calls listen with 0 on the scanner's
 * TelephonyManager. It returns Unit without suspending and does nothing else when no
 * TelephonyManager is available.
 */
package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;

public final class PhoneListenerStop extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlinx.coroutines.CompletableJob deferred;
    public final CellInfoListener listener;
    public Object scopes;
    /**
     * Supplies the telephony context, which is read each time the lambda runs.
     */
    public final CellScanner service;

    public PhoneListenerStop(CellScanner cellScanner, CellInfoListener cellInfoListener, kotlinx.coroutines.CompletableJob deferred, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.listener = cellInfoListener;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        PhoneListenerStop phoneListenerStop = new PhoneListenerStop(this.service, this.listener, this.deferred, continuation);
        // Keeps the scope passed to create, because invokeSuspend needs it to start deferredAwaiter.
        phoneListenerStop.scopes = obj;
        return phoneListenerStop;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        // invoke always works on a fresh copy from create, so the scope stored by create belongs
        // to this run only.
        return ((PhoneListenerStop) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scopes;
        // deferredAwaiter is started on the incoming scope before the listener is removed, so it
        // starts even when telephony is null.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DeferredAwaiterKt.deferredAwaiter(this.deferred, (kotlin.coroutines.Continuation) continuation));
        // Looked up at run time, so a telephony manager that is missing then is simply skipped.
        TelephonyProvider telephonyProvider = this.service.getTelephonyContext();
        CellInfoListener cellInfoListener = this.listener;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        if (telephonyManager != null) {
            // The events mask 0 is PhoneStateListener.LISTEN_NONE, which stops all updates to this
            // listener.
            telephonyManager.listen(cellInfoListener, 0);
        }
        // Returns before deferredAwaiter finishes, since launch only starts it.
        return Unit.INSTANCE;
    }
}
