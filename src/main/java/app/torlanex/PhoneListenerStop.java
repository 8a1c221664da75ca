package app.torlanex;

import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.chucker.transform.TelephonyProvider;

/**
 * Starts ReconnectLoop, then detaches the listener from the scanner's TelephonyManager.
 */
public final class PhoneListenerStop extends ao.i_2 implements Function2 {
    public final rq.a0_2 deferred;
    public final CellInfoListener listener;
    public Object scopes;
    public final CellScanner service;

    public PhoneListenerStop(CellScanner cellScanner, CellInfoListener cellInfoListener, rq.a0_2 deferred, yn.a_2 continuation) {
        super(2, continuation);
        this.service = cellScanner;
        this.listener = cellInfoListener;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        PhoneListenerStop phoneListenerStop = new PhoneListenerStop(this.service, this.listener, this.deferred, continuation);
        // Keeps the scope passed to create, because invokeSuspend needs it to start ReconnectLoop.
        phoneListenerStop.scopes = obj;
        return phoneListenerStop;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((PhoneListenerStop) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        rq.m0_2 coroutineScope = (rq.m0_2) this.scopes;
        // ReconnectLoop is started on the incoming scope before the listener is removed, so it
        // starts even when telephony is null.
        rq.i_2.d(coroutineScope, null, null, new ReconnectLoop(this.deferred, null), 3, null);
        TelephonyProvider telephonyProvider = this.service.telephonyContext;
        CellInfoListener cellInfoListener = this.listener;
        TelephonyManager telephonyManager = telephonyProvider.telephony;
        if (telephonyManager != null) {
            // Mask 0 (PhoneStateListener.LISTEN_NONE) turns off every event this listener was
            // registered for.
            telephonyManager.listen(cellInfoListener, 0);
        }
        return Unit.INSTANCE;
    }
}
