/*
 * Frame for the static PaymentQueueWorker.processQueue, so each resume passes the stored worker as
 * the first argument, followed by null and this frame. Only secondValue receives the resume value,
 * and firstValue is left as it was.
 */
package app.messenger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class StepTwoContinuation extends ContinuationImpl {
    public Object result;
    public Object firstValue;
    public Object secondValue;
    public int label;
    public final PaymentQueueWorker owner;

    public StepTwoContinuation(PaymentQueueWorker owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object secondValue) {
        this.secondValue = secondValue;
        this.label |= Integer.MIN_VALUE;
        return PaymentQueueWorker.processQueue(this.owner, null, this);
    }
}
