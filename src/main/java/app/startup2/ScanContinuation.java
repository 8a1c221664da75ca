/*
 * Saved state for a suspended RequestRunner.runWithRetries call, with one argument slot. Resuming
 * records the result and calls that static method again with this object.
 */
package app.startup2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ScanContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object lastInput;
    public int stateBits;
    public final RequestRunner owner;

    public ScanContinuation(RequestRunner requestRunner, Continuation continuation) {
        super(continuation);
        this.owner = requestRunner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.lastInput = result;
        this.stateBits |= Integer.MIN_VALUE;
        // The owner is passed explicitly because runWithRetries is static; its other three
        // arguments are null here.
        return RequestRunner.runWithRetries(this.owner, null, null, null, this);
    }
}
