/*
 * Suspended state for PreferenceSync.dispatchWithCallbacks, holding five saved slots, a resume
 * label and the resumed value.
 */
package app.preference;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RepositoryEContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int label;
    public Object result;
    public final PreferenceSync this$0;

    public RepositoryEContinuation(PreferenceSync preferenceSync, Continuation continuation) {
        super(continuation);
        this.this$0 = preferenceSync;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit leaves the resume point in the low bits intact, so 3 turns into
        // 0x80000003; the four nulls fill the call's parameters.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.dispatchWithCallbacks(null, null, null, null, this);
    }
}
