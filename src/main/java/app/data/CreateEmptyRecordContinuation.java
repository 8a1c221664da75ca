/*
 * Continuation for ServerRepository.createEmptyRecord, built on ContinuationImpl, which runs
 * invokeSuspend when resumed and hands a non-suspended result to the caller continuation given to
 * the constructor.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class CreateEmptyRecordContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;

    public CreateEmptyRecordContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Bit 31 is OR-ed in; a label of 1 becomes 0x80000001.
        this.label |= 0x80000000;
        return this.repository.createEmptyRecord(this);
    }
}
