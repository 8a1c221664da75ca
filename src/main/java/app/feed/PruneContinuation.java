/*
 * Holds resumption state for ContentStore.setFlag, with slots for a saved boolean and a saved
 * object. On resumption it sets the label flag and calls setFlag with false and itself.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PruneContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public Object L$0;
    public final ContentStore store;

    public PruneContinuation(ContentStore store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.setFlag(false, this);
    }
}
