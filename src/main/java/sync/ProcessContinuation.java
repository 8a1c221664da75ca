/*
 * Continuation for SyncWorker.process on ContinuationImpl; each resume stores the value in result,
 * sets label's top bit and calls process with null and this object, leaving first and second as
 * they were.
 */
package sync;

import org.jetbrains.annotations.NotNull;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncWorker worker;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public ProcessContinuation(SyncWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.worker.process(null, this);
    }
}
