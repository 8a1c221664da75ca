package app.limits;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps state across a suspension of owner.execute. Resuming re-enters execute on the same
 * owner, passing null and this continuation.
 */
public final class ThrottleRepositoryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedFirst;
    public Object savedSecond;
    public Object result;
    public int label;
    public final DownloadWorker owner;

    public ThrottleRepositoryContinuation(DownloadWorker downloadWorker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = downloadWorker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object resumeState) {
        result = resumeState;
        // marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
