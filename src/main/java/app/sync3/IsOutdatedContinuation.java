/*
 * Resumption frame for ActionHandler2.isOutdated; on resume it records the value and the flagged
 * label, then calls isOutdated with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class IsOutdatedContinuation extends ContinuationImpl {
    public final ActionHandler2 owner;
    public int label;
    public Object pending;
    public Object result;
    public long startedAt;

    public IsOutdatedContinuation(ActionHandler2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume under the Kotlin coroutine convention;
        // startedAt and pending are not read here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isOutdated(null, 0L, null, null, this);
    }
}
