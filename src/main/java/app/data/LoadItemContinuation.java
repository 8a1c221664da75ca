/*
 * Continuation for ServerRepository.loadItem on ContinuationImpl, keeping two object slots and a
 * long between resumes; every resume stores the value, sets label's top bit and calls loadItem
 * with two nulls and this.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class LoadItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public long savedLong;

    public LoadItemContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.loadItem(null, null, this);
    }
}
