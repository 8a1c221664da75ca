package app.cell;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import async.Deferred;
import async.CoroutineScope;
import async.CoroutineBuildersKt;
import internal.SuspendLambda;
import coroutines.Continuation;
import intrinsics.CoroutineIntrinsics;
import app.coroutines2.ResultUtils;
import app.sampling.SampleListener;

/**
 * Suspend lambda that launches a ScanLambda for deferred and unregisters listener, without
 * suspending.
 */
public final class RemoveEntryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final EntryFactory factory;
    public final SampleListener listener;
    public final Deferred deferred;

    public RemoveEntryContinuation(EntryFactory factory, SampleListener listener, Deferred deferred, Continuation continuation) {
        super(2, continuation);
        this.factory = factory;
        this.listener = listener;
        this.deferred = deferred;
    }

    @Override
    @NotNull
    public final Continuation create(Object value, @NotNull Continuation continuation) {
        RemoveEntryContinuation instance = new RemoveEntryContinuation(this.factory, this.listener, this.deferred, continuation);
        // value becomes the scope. It must be a CoroutineScope, or the cast in invokeSuspend
        // fails.
        instance.scope = value;
        return instance;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return ((RemoveEntryContinuation) create(value, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineIntrinsics.suspendMarker();
        ResultUtils.checkResult(result);
        // Launched without waiting, so the removal below happens while ScanLambda may still be
        // pending or running.
        CoroutineBuildersKt.launch((CoroutineScope) this.scope, null, null, new ScanLambda(this.deferred, null), 3, null);
        // Removal follows the launch in the same call, so a slow scan never delays it.
        this.factory.stateHolder.listeners.remove(this.listener);
        return Unit.INSTANCE;
    }
}
