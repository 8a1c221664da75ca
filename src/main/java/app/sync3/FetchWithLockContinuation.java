/*
 * Resumption frame for CacheLoader.fetchWithLock: on resume it saves the value in result and calls
 * fetchWithLock again with itself as continuation.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class FetchWithLockContinuation extends ContinuationImpl {
    public final CacheLoader owner;
    public Object first;
    public int label;
    public Object pending;
    public Object result;
    public Object second;

    public FetchWithLockContinuation(CacheLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // ContinuationImpl passes any return other than COROUTINE_SUSPENDED to the wrapped caller
        // continuation.
        return this.owner.fetchWithLock(this);
    }
}
