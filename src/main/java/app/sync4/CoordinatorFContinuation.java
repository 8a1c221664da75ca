/*
 * Suspended state for LocationPermissionTask.checkLocation, holding two saved slots, a resume
 * label and the resumed value.
 */
package app.sync4;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CoordinatorFContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final LocationPermissionTask this$0;

    public CoordinatorFContinuation(LocationPermissionTask locationPermissionTask, Continuation continuation) {
        super(continuation);
        this.this$0 = locationPermissionTask;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit keeps the low bits, so 2 becomes 0x80000002; null and false only
        // fill checkLocation's parameters.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkLocation(null, false, this);
    }
}
