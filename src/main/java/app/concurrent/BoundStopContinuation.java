package app.concurrent;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BoundStopContinuation extends ContinuationImpl {
    public Object result;
    public Object savedFirst;
    public int label;
    public final BoundStopper owner;

    public BoundStopContinuation(BoundStopper receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit of label is set, then stop runs with null and this frame; savedFirst
        // persists between calls.
        label |= Integer.MIN_VALUE;
        return owner.stop(null, this);
    }
}
