/*
 * Holds resumption state for FeedRefresher.flushAndClose, with the latest result, a label and one
 * saved object slot. On resumption it sets the label flag and re-enters flushAndClose with itself.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CommitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FeedRefresher refresher;
    public Object L$0;

    public CommitContinuation(FeedRefresher refresher, Continuation continuation) {
        super(continuation);
        this.refresher = refresher;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.refresher.flushAndClose(this);
    }
}
