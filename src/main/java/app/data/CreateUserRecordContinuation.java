/*
 * Resume state for ServerRepository.createUserRecord: result takes the resumed value, label gains
 * its top bit, and createUserRecord runs again with a null argument and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class CreateUserRecordContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;

    public CreateUserRecordContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.createUserRecord(null, this);
    }
}
