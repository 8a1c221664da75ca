package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;
import app.sampling.TelephonyCallbackImpl;

/**
 * Starts DeferredAwaiterAlt, then removes the callback from the scanner's TelephonyManager.
 */
public final class TelephonyCallbackUnregistration extends ao.i_2 implements Function2 {
    public final TelephonyCallbackImpl callback;
    public final rq.a0_2 deferred;
    public Object scopes;
    public final CellScanner service;

    public TelephonyCallbackUnregistration(CellScanner cellScanner, TelephonyCallbackImpl telephonyCallbackImpl, rq.a0_2 deferred, yn.a_2 continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.callback = telephonyCallbackImpl;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        TelephonyCallbackUnregistration telephonyCallbackUnregistration = new TelephonyCallbackUnregistration(this.service, this.callback, this.deferred, continuation);
        // Keeps the scope passed to create, because invokeSuspend needs it to start
        // DeferredAwaiterAlt.
        telephonyCallbackUnregistration.scopes = obj;
        return telephonyCallbackUnregistration;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((TelephonyCallbackUnregistration) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        rq.m0_2 coroutineScope = (rq.m0_2) this.scopes;
        // Started before unregistering, so it starts even when telephony is null.
        rq.i_2.d(coroutineScope, null, null, new DeferredAwaiterAlt(this.deferred, null), 3, null);
        TelephonyProvider telephonyProvider = this.service.telephonyContext;
        TelephonyCallbackImpl telephonyCallbackImpl = this.callback;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        if (telephonyManager != null) {
            // Removes only the TelephonyCallbackImpl instance held here, which has to be the same
            // object that was registered.
            telephonyManager.unregisterTelephonyCallback(telephonyCallbackImpl);
        }
        return Unit.INSTANCE;
    }
}
