/*
 * Holds resumption state for ContentStore.fetchToken. On resumption it stores the result, sets the
 * label's top bit and calls fetchToken again with itself so the call can continue.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContentStore store;

    public SyncContinuation(ContentStore store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.fetchToken(this);
    }
}
