/*
 * Continuation for ServerRepository.findRecord on ContinuationImpl, holding only result and label;
 * a resume records the value, sets label's top bit and re-enters findRecord with this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FindRecordContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public FindRecordContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.findRecord(this);
    }
}
