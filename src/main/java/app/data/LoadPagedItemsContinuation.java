/*
 * Continuation for ServerRepository.loadPagedItems on ContinuationImpl, which resumes the caller
 * continuation once loadPagedItems returns a value instead of suspending.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class LoadPagedItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public Object third;
    public long savedLong;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public int savedInt;

    public LoadPagedItemsContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Bit 31 is added without clearing the state bits: a label of 3 becomes 0x80000003, a
        // negative int.
        this.label |= 0x80000000;
        return this.repository.loadPagedItems(0L, 0, this);
    }
}
