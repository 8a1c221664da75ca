/*
 * Keeps the suspended state of SynchronizedList.drainAll in two object slots, a label and the last
 * result. On resume it saves the result, sets label's sign bit and re-enters drainAll, passing
 * itself as the continuation.
 */
package app.device;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class SaveContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final SynchronizedList this$0;

    public SaveContinuation(SynchronizedList $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.drainAll(this);
    }
}
