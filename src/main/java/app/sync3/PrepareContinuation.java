/*
 * Resumption frame for ReminderManager.prepare2, which it re-enters with itself after storing the
 * resumed value in result.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class PrepareContinuation extends ContinuationImpl {
    public final ReminderManager owner;
    public int label;
    public Object result;

    public PrepareContinuation(ReminderManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of label is the Kotlin marker for a frame being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepare2(this);
    }
}
