/*
 * Suspend lambda taking a Sink that performs no work and finishes with Unit immediately. create
 * discards the Sink and only ties a new instance to the given continuation.
 */
package app.preference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.messenger.Sink;
import kotlin.coroutines.Continuation;

public final class EmptyStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public EmptyStateLambda(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        return new EmptyStateLambda(continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Passing anything other than a Sink first fails the cast with ClassCastException.
        return ((EmptyStateLambda) create((Sink) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the resumed value is a failure; nothing else can stop it returning Unit.
        kotlin.ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
