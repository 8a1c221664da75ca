package app.limits;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps state across a suspension of owner.download. Resuming re-enters download on the same
 * owner, passing null and this continuation.
 */
public final class ThrottleRepositoryContinuation extends ao.d_2 {
    public Object savedFirst;
    public Object savedSecond;
    public Object result;
    public int label;
    public final DownloadWorker owner;

    public ThrottleRepositoryContinuation(DownloadWorker downloadWorker, yn.a_2 continuation) {
        super(continuation);
        this.owner = downloadWorker;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object resumeState) {
        result = resumeState;
        // marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return this.owner.download(null, this);
    }
}
