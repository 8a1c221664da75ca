/*
 * Suspend lambda that subscribes one CellInfoListener to cell-info updates through the scanner's
 * TelephonyManager. It runs without suspending and returns Unit. When no TelephonyManager is
 * available it does nothing, so the listener gets no updates.
 */
package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;

public final class SignalStrengthListenerStart extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final CellInfoListener INSTANCE;
    public final CellScanner service;

    public SignalStrengthListenerStart(CellScanner cellScanner, CellInfoListener cellInfoListener, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.INSTANCE = cellInfoListener;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object obj, @NotNull kotlin.coroutines.Continuation continuation) {
        // create drops the scope it is given, since subscribing needs only the scanner and the
        // listener.
        return new SignalStrengthListenerStart(this.service, this.INSTANCE, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        // Every call runs a fresh copy made by create, so the lambda can be run more than once.
        return ((SignalStrengthListenerStart) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        // The telephony context is read when the lambda runs, so a manager that appears or
        // disappears between runs is seen then.
        TelephonyProvider telephonyProvider = this.service.getTelephonyContext();
        CellInfoListener cellInfoListener = this.INSTANCE;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        // With no TelephonyManager the listener is never subscribed, and the later
        // listen(listener, 0) in PhoneListenerStop is skipped the same way.
        if (telephonyManager != null) {
            // 1024 is PhoneStateListener.LISTEN_CELL_INFO
            telephonyManager.listen(cellInfoListener, 1024);
        }
        return Unit.INSTANCE;
    }
}
