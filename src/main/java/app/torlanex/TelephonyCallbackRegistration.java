/*
 * Suspend lambda that registers a TelephonyCallbackImpl with the scanner's TelephonyManager, using
 * the scanner's executor to deliver events. It runs without suspending and returns Unit. Nothing
 * is registered when the telephony context has no TelephonyManager.
 */
package app.torlanex;

import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;
import app.sampling.TelephonyCallbackImpl;

public final class TelephonyCallbackRegistration extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final TelephonyCallbackImpl callback;
    public final CellScanner service;

    public TelephonyCallbackRegistration(CellScanner cellScanner, TelephonyCallbackImpl telephonyCallbackImpl, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.callback = telephonyCallbackImpl;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        // create ignores the scope it is given, because registration needs only the scanner and
        // the callback.
        return new TelephonyCallbackRegistration(this.service, this.callback, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        return ((TelephonyCallbackRegistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        CellScanner cellScanner = this.service;
        TelephonyProvider telephonyProvider = cellScanner.getTelephonyContext();
        // The executor is fetched before registration because the platform runs the callback's
        // methods on it.
        ExecutorService executorService = cellScanner.getExecutor();
        TelephonyCallbackImpl telephonyCallbackImpl = this.callback;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        // A null manager means no registration and no error; the lambda still finishes with Unit.
        if (telephonyManager != null) {
            // From here on, events for this callback go to the executor from getExecutor() rather
            // than to the caller's thread.
            telephonyManager.registerTelephonyCallback(executorService, telephonyCallbackImpl);
        }
        // Registration does not suspend, so the caller continues as soon as this returns.
        return Unit.INSTANCE;
    }
}
