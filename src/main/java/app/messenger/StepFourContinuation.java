/*
 * Frame for BoundServiceConnection.awaitMessenger; a resume stores into value2 only, keeping
 * value, and calls awaitMessenger again with this frame as its sole argument.
 */
package app.messenger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class StepFourContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public Object value2;
    public int label;
    public final BoundServiceConnection owner;

    public StepFourContinuation(BoundServiceConnection owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value2) {
        this.value2 = value2;
        // Sets bit 31 so the step in label survives; for example, 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitMessenger(this);
    }
}
