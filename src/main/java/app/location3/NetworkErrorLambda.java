/*
 * Two-argument suspend lambda. When run, it hands the callback a PilgrimTripException whose reason
 * is NetworkError, then completes with Unit. create builds a copy bound to a new continuation, and
 * invoke runs that copy at once. The callback therefore fires once per invoke, and the first
 * argument is ignored.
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

public final class NetworkErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the network error; every copy made by create shares this same callback.
     */
    public final Function1<PilgrimTripException, Unit> callback;

    public NetworkErrorLambda(Function1<? super PilgrimTripException, Unit> function1, Continuation<? super NetworkErrorLambda> completion) {
        super(2, (Continuation) completion);
        this.callback = (Function1<PilgrimTripException, Unit>) function1;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new NetworkErrorLambda(this.callback, (Continuation) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Nothing here suspends, so the Unit from invokeSuspend is returned straight to the
        // caller.
        return ((NetworkErrorLambda) (Continuation) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume is rethrown here before the callback is invoked.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(new PilgrimTripException((PilgrimTripException.Reason) PilgrimTripException.Reason.NetworkError.INSTANCE));
        return Unit.INSTANCE;
    }
}
