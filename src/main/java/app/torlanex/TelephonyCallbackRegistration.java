package app.torlanex;

import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;
import app.sampling.TelephonyCallbackImpl;

/**
 * Registers a TelephonyCallbackImpl with the scanner's TelephonyManager.
 */
public final class TelephonyCallbackRegistration extends ao.i_2 implements Function2 {
    public final TelephonyCallbackImpl callback;
    public final CellScanner service;

    public TelephonyCallbackRegistration(CellScanner cellScanner, TelephonyCallbackImpl telephonyCallbackImpl, yn.a_2 continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.callback = telephonyCallbackImpl;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        TelephonyCallbackRegistration telephonyCallbackRegistration = new TelephonyCallbackRegistration(this.service, this.callback, continuation);
        return telephonyCallbackRegistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((TelephonyCallbackRegistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        CellScanner cellScanner = this.service;
        TelephonyProvider telephonyProvider = cellScanner.telephonyContext;
        ExecutorService executorService = cellScanner.executor;
        TelephonyCallbackImpl telephonyCallbackImpl = this.callback;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        // With no TelephonyManager nothing is registered, and the block still returns Unit.
        if (telephonyManager != null) {
            // This platform call exists only from API level 31, and callback methods run on the
            // scanner's executor threads.
            telephonyManager.registerTelephonyCallback(executorService, telephonyCallbackImpl);
        }
        return Unit.INSTANCE;
    }
}
