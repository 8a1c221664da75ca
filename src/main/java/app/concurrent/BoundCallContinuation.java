package app.concurrent;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BoundCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The receiver whose call method this frame re-enters on resume.
     */
    public final BoundCaller owner;

    public BoundCallContinuation(BoundCaller receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit of label is set, then call runs with null and zero arguments and this
        // frame.
        label |= Integer.MIN_VALUE;
        return owner.call(null, 0, 0L, null, this);
    }
}
