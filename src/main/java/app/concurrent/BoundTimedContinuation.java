package app.concurrent;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BoundTimedContinuation extends ContinuationImpl {
    public Object result;
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    /**
     * savedTime keeps a long value between calls alongside the three saved objects.
     */
    public long savedTime;
    public int label;
    public final BoundCaller owner;

    public BoundTimedContinuation(BoundCaller receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit of label is set, keeping the lower bits, before re-entering callTimed
        // with this frame.
        label |= Integer.MIN_VALUE;
        return owner.callTimed(0L, null, this);
    }
}
