package app.torlanex;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a CellInfoListener bound to the scope this block runs in.
 */
public final class CellInfoListenerFactory extends ao.i_2 implements Function2 {
    public final Function2 block;
    public final rq.a0_2 deferred;
    public Object scopes;

    public CellInfoListenerFactory(rq.a0_2 deferred, Function2 function2, yn.a_2 continuation) {
        super(2, continuation);
        this.deferred = deferred;
        this.block = function2;
    }

    @Override
    @NotNull
    public final yn.a_2 create(Object obj, @NotNull yn.a_2 continuation) {
        CellInfoListenerFactory cellInfoListenerFactory = new CellInfoListenerFactory(this.deferred, this.block, continuation);
        // Keeps the scope passed to create, so the listener built below uses that scope for its
        // updates.
        cellInfoListenerFactory.scopes = obj;
        return cellInfoListenerFactory;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        rq.m0_2 coroutineScope = (rq.m0_2) p1;
        yn.a_2 continuation = (yn.a_2) p2;
        return ((CellInfoListenerFactory) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        zn.b_2.f();
        un.r_2.b(obj);
        // Each run creates a new listener; this block only builds it and never registers it with
        // telephony.
        return new CellInfoListener((rq.m0_2) this.scopes, this.deferred, this.block);
    }
}
