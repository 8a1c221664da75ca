/*
 * Continuation for ServerRepository.loadFirstItem on ContinuationImpl, with no slots besides
 * result and label; each resume re-enters loadFirstItem with 0L and this object after marking
 * label.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class LoadFirstItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public LoadFirstItemContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.repository.loadFirstItem(0L, this);
    }
}
