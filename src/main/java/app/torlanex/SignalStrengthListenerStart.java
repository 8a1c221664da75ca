package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;

/**
 * Registers the given CellInfoListener with the scanner's TelephonyManager for cell-info updates.
 */
public final class SignalStrengthListenerStart extends ao.i_2 implements Function2 {
    public final CellInfoListener INSTANCE;
    public final CellScanner service;

    public SignalStrengthListenerStart(CellScanner cellScanner, CellInfoListener cellInfoListener, yn.a_2 continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.INSTANCE = cellInfoListener;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        // The scope argument is not stored here; only the scanner and the listener carry over to
        // the new instance.
        SignalStrengthListenerStart signalStrengthListenerStart = new SignalStrengthListenerStart(this.service, this.INSTANCE, continuation);
        return signalStrengthListenerStart;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((SignalStrengthListenerStart) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        TelephonyProvider telephonyProvider = this.service.telephonyContext;
        CellInfoListener cellInfoListener = this.INSTANCE;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        // With no TelephonyManager nothing is registered, yet the block still finishes with Unit
        // and reports no failure.
        if (telephonyManager != null) {
            // 1024 is PhoneStateListener.LISTEN_CELL_INFO
            telephonyManager.listen(cellInfoListener, 1024);
        }
        return Unit.INSTANCE;
    }
}
