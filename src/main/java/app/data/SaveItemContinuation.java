/*
 * Continuation for ServerRepository.saveItem on ContinuationImpl, with the same layout as
 * LoadItemContinuation of two object slots and a long; each resume sets result and label's top
 * bit, then re-enters saveItem with this.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class SaveItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public long savedLong;

    public SaveItemContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.saveItem(null, null, this);
    }
}
