/*
 * Stores the suspended state of TimeoutKt.runWithTimeoutScope in only a label and a result, with
 * no saved locals. Resuming records the result, sets label's sign bit and calls
 * runWithTimeoutScope again with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class SyncDataContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public SyncDataContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return TimeoutKt.runWithTimeoutScope(null, null, null, 0L, this);
    }
}
