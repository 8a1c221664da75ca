package app.location3;

import com.ixtaren.pilgrim.PilgrimTripException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that hands a NetworkError trip exception to the callback. The callback is shared
 * by every instance created from this one.
 */
public final class NetworkErrorLambda extends ao.i_2 implements Function2 {
    public final Function1<PilgrimTripException, Unit> callback;

    public NetworkErrorLambda(Function1<? super PilgrimTripException, Unit> function1, yn.a_2<? super NetworkErrorLambda> completion) {
        super(2, (yn.a_2) completion);
        this.callback = (Function1<PilgrimTripException, Unit>) function1;
    }

    @Override
    @NotNull
    public final yn.a_2<Unit> create(Object value, @NotNull yn.a_2<?> completion) {
        return (yn.a_2<Unit>) (yn.a_2) new NetworkErrorLambda(this.callback, (yn.a_2) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Each invoke builds a fresh instance through create and runs it.
        return ((NetworkErrorLambda) this.create(p1, (yn.a_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        zn.b_2.f();
        un.r_2.b(result);
        // The callback always receives a new PilgrimTripException with reason NetworkError.
        this.callback.invoke(new PilgrimTripException((PilgrimTripException.Reason) PilgrimTripException.Reason.NetworkError.INSTANCE));
        return Unit.INSTANCE;
    }
}
