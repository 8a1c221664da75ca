/*
 * Resumption frame for SyncManager.refresh; on resume it stores the value, flags label and calls
 * refresh(false, ...) with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class RefreshContinuation extends ContinuationImpl {
    public final SyncManager owner;
    public Object first;
    public int label;
    public Object pending;
    public Object result;

    public RefreshContinuation(SyncManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The flag is passed as false on every resume, and a return that is not suspended goes on
        // to the wrapped continuation.
        Object obj2 = this.owner.refresh(false, this);
        return obj2;
    }
}
