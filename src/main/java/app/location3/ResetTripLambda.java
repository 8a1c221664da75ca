/*
 * Two-argument suspend lambda. When run, it calls the callback with null and completes with Unit.
 * create copies it onto a new continuation, and invoke runs that copy at once, ignoring the first
 * argument.
 */
package app.location3;

import com.ixtaren.pilgrim.PilgrimTripException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ResetTripLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<PilgrimTripException, Unit> callback;

    public ResetTripLambda(Function1<? super PilgrimTripException, Unit> function1, Continuation<? super ResetTripLambda> completion) {
        super(2, (Continuation) completion);
        this.callback = (Function1<PilgrimTripException, Unit>) function1;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ResetTripLambda(this.callback, (Continuation) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Each invoke builds a fresh instance through create, so the callback runs once per
        // invoke.
        return ((ResetTripLambda) (Continuation) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Null is passed here, whereas NetworkErrorLambda passes a NetworkError exception.
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
