/*
 * Saved state for a suspended RequestRunner.runWithFallback call: four argument slots, the last
 * result and a state field. Resuming re-enters that method.
 */
package app.startup2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public Object fourthArg;
    public Object lastInput;
    public int stateBits;
    public final RequestRunner owner;

    public FlowCollectContinuation(RequestRunner requestRunner, Continuation continuation) {
        super(continuation);
        this.owner = requestRunner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.lastInput = result;
        this.stateBits |= Integer.MIN_VALUE;
        // All five arguments are null on re-entry; this object is passed as the continuation.
        return this.owner.runWithFallback(null, null, null, null, null, this);
    }
}
