package app.messenger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class StepThreeContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public Object value2;
    public int label;
    public final AbstractProcessingStep owner;

    public StepThreeContinuation(AbstractProcessingStep owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value2) {
        this.value2 = value2;
        // Only value2 receives the resume value; dispatch, which runs runStep, gets null arguments
        // and this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, null, this);
    }
}
