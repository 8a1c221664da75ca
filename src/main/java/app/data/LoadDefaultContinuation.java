/*
 * Continuation for ServerRepository.loadDefault on ContinuationImpl: the caller's continuation
 * goes to the parent, and each resume sets result and label's top bit, then calls loadDefault with
 * this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class LoadDefaultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;

    public LoadDefaultContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.loadDefault(this);
    }
}
