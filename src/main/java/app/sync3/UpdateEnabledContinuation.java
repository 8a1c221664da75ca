/*
 * Resumption frame for ActionHandler2.updateEnabled; on resume the value goes into owner and the
 * sign bit into state before it re-enters updateEnabled.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class UpdateEnabledContinuation extends ContinuationImpl {
    public final ActionHandler2 label;
    public Object owner;
    public Object result;
    public int state;

    public UpdateEnabledContinuation(ActionHandler2 label, Continuation continuation) {
        super(continuation);
        this.label = label;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.owner = obj;
        this.state |= Integer.MIN_VALUE;
        // The call always passes false and reaches the handler through the field named label.
        return this.label.updateEnabled(false, this);
    }
}
