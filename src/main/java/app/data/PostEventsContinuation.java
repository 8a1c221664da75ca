/*
 * Continuation for ServerRepository.postEvents on ContinuationImpl, holding only result and label;
 * a resume stores the value, sets label's top bit and calls postEvents with null and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class PostEventsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public PostEventsContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.postEvents(null, this);
    }
}
