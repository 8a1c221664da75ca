/*
 * Resumption frame for ActionHandler2.runRequest: on resume it saves the value in result, sets the
 * sign bit of label and calls runRequest with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class RunRequestContinuation extends ContinuationImpl {
    public final ActionHandler2 owner;
    public int label;
    public Object pending;
    public Object result;

    public RunRequestContinuation(ActionHandler2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Unless the call returns COROUTINE_SUSPENDED, ContinuationImpl hands its value to the
        // caller continuation.
        Object result = this.owner.runRequest(null, this);
        return result;
    }
}
