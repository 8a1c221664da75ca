/*
 * Suspend lambda of arity two that accepts a Sink, does nothing and completes with Unit without
 * suspending. create ignores the Sink and binds a fresh instance to the continuation.
 */
package app.preference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.messenger.Sink;
import kotlin.coroutines.Continuation;

public final class EmptyFlowLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public EmptyFlowLambda(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        return new EmptyFlowLambda(continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a Sink or the cast throws ClassCastException.
        return ((EmptyFlowLambda) create((Sink) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed value is rethrown here; otherwise Unit is returned directly.
        kotlin.ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
