/*
 * Keeps a suspended call's saved state and label. invokeSuspend stores the resumed value in
 * result, sets the label's sign bit and re-enters RequestExecutorKt.executeRequest with null
 * arguments and this continuation.
 */
package app.limits;

import org.jetbrains.annotations.NotNull;

public final class ThrottleStoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedState;
    public Object result;
    public int label;

    public ThrottleStoreContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object resumeState) {
        result = resumeState;
        // marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return RequestExecutorKt.executeRequest(null, null, this);
    }
}
