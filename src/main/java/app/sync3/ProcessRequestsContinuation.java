/*
 * Resumption frame for ActionHandler2.processRequests, which it calls again with itself once the
 * resumed value is stored and label flagged.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class ProcessRequestsContinuation extends ContinuationImpl {
    public final ActionHandler2 owner;
    /**
     * first to fourth and pending are untouched here and stay public for processRequests, which
     * gets this frame.
     */
    public Object first;
    public int label;
    public Object pending;
    public Object result;
    public Object second;
    public Object third;
    public Object fourth;

    public ProcessRequestsContinuation(ActionHandler2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.processRequests(null, this);
        return result;
    }
}
