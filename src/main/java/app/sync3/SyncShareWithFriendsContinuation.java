/*
 * Resumption frame for ActionHandler2.syncShareWithFriends, which it re-enters with itself after
 * storing the resumed value in result.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class SyncShareWithFriendsContinuation extends ContinuationImpl {
    public final ActionHandler2 owner;
    public int label;
    public Object pending;
    public Object result;
    public long startedAt;

    public SyncShareWithFriendsContinuation(ActionHandler2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of label is the Kotlin coroutine marker for a resume, and a result that is
        // not suspended is passed to the wrapped continuation.
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.syncShareWithFriends(this);
        return result;
    }
}
