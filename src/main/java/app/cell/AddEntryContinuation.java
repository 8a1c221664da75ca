/*
 * Registers one SampleListener with the StateHolder held by an EntryFactory, as a two-argument
 * suspend lambda that finishes without suspending. create copies the captured factory and listener
 * into a fresh instance bound to the given continuation, and invoke runs that fresh instance.
 */
package app.cell;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.sampling.SampleListener;

public final class AddEntryContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final EntryFactory factory;
    public final SampleListener listener;

    public AddEntryContinuation(EntryFactory factory, SampleListener listener, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.factory = factory;
        this.listener = listener;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object value, @NotNull kotlin.coroutines.Continuation continuation) {
        return new AddEntryContinuation(this.factory, this.listener, continuation);
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        // The value argument is dropped by create, and the body always starts from Unit.
        return ((AddEntryContinuation) create(value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumption is rethrown here, so it never reaches the listener registration.
        kotlin.ResultKt.throwOnFailure(result);
        this.factory.stateHolder.listeners.add(this.listener);
        return Unit.INSTANCE;
    }
}
