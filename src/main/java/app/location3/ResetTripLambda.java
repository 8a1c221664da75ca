package app.location3;

import com.ixtaren.pilgrim.PilgrimTripException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Same shape as NetworkErrorLambda, but it completes by calling the callback with null instead of
 * an exception.
 */
public final class ResetTripLambda extends ao.i_2 implements Function2 {
    public final Function1<PilgrimTripException, Unit> callback;

    public ResetTripLambda(Function1<? super PilgrimTripException, Unit> function1, yn.a_2<? super ResetTripLambda> completion) {
        super(2, (yn.a_2) completion);
        this.callback = (Function1<PilgrimTripException, Unit>) function1;
    }

    @Override
    @NotNull
    public final yn.a_2<Unit> create(Object value, @NotNull yn.a_2<?> completion) {
        return (yn.a_2<Unit>) (yn.a_2) new ResetTripLambda(this.callback, (yn.a_2) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ResetTripLambda) this.create(p1, (yn.a_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        zn.b_2.f();
        un.r_2.b(result);
        // The callback must accept a null argument.
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
