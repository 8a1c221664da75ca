/*
 * Continuation for SyncWorker.handleRequest on ContinuationImpl; a resume saves the value in
 * result, OR-s 0x80000000 into label and calls handleRequest again with two nulls and this object.
 */
package sync;

import org.jetbrains.annotations.NotNull;

public final class HandleRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncWorker worker;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public HandleRequestContinuation(SyncWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.worker.handleRequest(null, null, this);
    }
}
