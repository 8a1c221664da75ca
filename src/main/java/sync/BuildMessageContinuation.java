/*
 * Continuation for SyncWorker.buildMessage on ContinuationImpl, with two object slots kept across
 * resumes; each resume stores the value, sets label's top bit and calls buildMessage with two
 * nulls and this.
 */
package sync;

import org.jetbrains.annotations.NotNull;

public final class BuildMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncWorker worker;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public BuildMessageContinuation(SyncWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.worker.buildMessage(null, null, this);
    }
}
