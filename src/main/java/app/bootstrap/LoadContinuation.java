/*
 * Frame for ComponentInitializer.initDelegate; each resume stores its value in value, not result,
 * then re-enters initDelegate with null for the first argument and this frame.
 */
package app.bootstrap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final ComponentInitializer owner;

    public LoadContinuation(ComponentInitializer owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value) {
        this.value = value;
        // The step number in the low bits is kept; only the sign bit is set.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initDelegate(null, this);
    }
}
