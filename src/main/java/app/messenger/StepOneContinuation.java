/*
 * Frame for PaymentQueueWorker.resetJob; the resume value goes into value, and resetJob is called
 * again with this frame.
 */
package app.messenger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class StepOneContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final PaymentQueueWorker owner;

    public StepOneContinuation(PaymentQueueWorker owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value) {
        this.value = value;
        // Only the sign bit is added; the step held in the low bits stays.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resetJob(this);
    }
}
