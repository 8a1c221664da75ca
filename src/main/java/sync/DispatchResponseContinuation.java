/*
 * Continuation for SyncWorker.dispatchResponse, laid out like the other SyncWorker frames with two
 * object slots; ContinuationImpl runs invokeSuspend on resume, which re-enters dispatchResponse
 * with two nulls and this object.
 */
package sync;

import org.jetbrains.annotations.NotNull;

public final class DispatchResponseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncWorker worker;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public DispatchResponseContinuation(SyncWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.worker.dispatchResponse(null, null, this);
    }
}
