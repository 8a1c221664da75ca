/*
 * Frame for ComponentInitializer.initTertiarySource with two saved slots. A resume writes only
 * secondValue and leaves firstValue as it was, then calls initTertiarySource again with null and
 * this frame.
 */
package app.bootstrap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public Object firstValue;
    public Object secondValue;
    public int label;
    public final ComponentInitializer owner;

    public UpdateContinuation(ComponentInitializer owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object secondValue) {
        this.secondValue = secondValue;
        // Marks the call as a resume while keeping the step bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initTertiarySource(null, this);
    }
}
