/*
 * Frame for the static AwaitUtil.awaitOrTrue, so it keeps no owner; on resume it stores the result
 * and calls awaitOrTrue again with null and this frame.
 */
package app.bootstrap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ResetContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ResetContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AwaitUtil.awaitOrTrue(null, this);
    }
}
