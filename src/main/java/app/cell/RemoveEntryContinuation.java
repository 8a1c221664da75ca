/*
 * Launches a ScanLambda on the given CompletableJob in the scope it runs in, then removes one
 * SampleListener from the factory's StateHolder, as a two-argument suspend lambda. create copies
 * the captured factory, listener and job into a new instance and keeps the first argument as its
 * scope. invoke runs that new instance.
 */
package app.cell;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.sampling.SampleListener;

public final class RemoveEntryContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final EntryFactory factory;
    public final SampleListener listener;
    public final kotlinx.coroutines.CompletableJob deferred;

    public RemoveEntryContinuation(EntryFactory factory, SampleListener listener, kotlinx.coroutines.CompletableJob deferred, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.factory = factory;
        this.listener = listener;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation create(Object value, @NotNull kotlin.coroutines.Continuation continuation) {
        RemoveEntryContinuation instance = new RemoveEntryContinuation(this.factory, this.listener, this.deferred, continuation);
        // The first argument must be a CoroutineScope, because invokeSuspend casts it and any
        // other type fails there with ClassCastException.
        instance.scope = value;
        return instance;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return ((RemoveEntryContinuation) create(value, (kotlin.coroutines.Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumption is rethrown before anything is launched or removed.
        kotlin.ResultKt.throwOnFailure(result);
        // launch returns without waiting, so the listener is removed right after the scan starts,
        // not after it ends. DEFAULT start schedules the scan at once in the scope's own context.
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScanLambda(this.deferred));
        this.factory.stateHolder.listeners.remove(this.listener);
        return Unit.INSTANCE;
    }
}
