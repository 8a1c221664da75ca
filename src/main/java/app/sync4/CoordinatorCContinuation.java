/*
 * Suspended state for LocationPermissionTask.dispatch: three saved slots, a resume label and the
 * value delivered on resume.
 */
package app.sync4;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CoordinatorCContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final LocationPermissionTask this$0;

    public CoordinatorCContinuation(LocationPermissionTask locationPermissionTask, Continuation continuation) {
        super(continuation);
        this.this$0 = locationPermissionTask;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only bit 31 is set, so the lower bits keep the resume point; a label of 1 becomes
        // 0x80000001 before dispatch is re-entered with two nulls.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.dispatch(null, null, this);
    }
}
