/*
 * Continuation for SyncWorker.loadConfig on ContinuationImpl: when resumed it stores the value,
 * sets label's top bit without touching the state bits, and re-enters loadConfig with two nulls
 * and this.
 */
package sync;

import org.jetbrains.annotations.NotNull;

public final class LoadConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncWorker worker;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public LoadConfigContinuation(SyncWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.worker.loadConfig(null, null, this);
    }
}
