/*
 * Resumption frame for SyncManager.fetch; on resume it stores the result in owner and re-enters
 * fetch with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class FetchContinuation extends ContinuationImpl {
    public final SyncManager label;
    public Object owner;
    public Object result;
    public int state;

    public FetchContinuation(SyncManager label, Continuation continuation) {
        super(continuation);
        this.label = label;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.owner = obj;
        // Under the Kotlin coroutine convention, the sign bit of state marks the frame as
        // resuming.
        this.state |= Integer.MIN_VALUE;
        Object fetched = this.label.fetch(this);
        return fetched;
    }
}
