/*
 * Resumes ComponentInitializer.checkReady: the value it was resumed with goes into result, and
 * checkReady is called again with this frame as its only argument.
 */
package app.bootstrap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ComponentInitializer owner;

    public FetchContinuation(ComponentInitializer owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in the sign bit flags the call as a resume without losing the step held in the
        // low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkReady(this);
    }
}
