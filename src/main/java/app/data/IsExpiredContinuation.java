/*
 * Resume state for ServerRepository.isExpired: result receives the resumed value, label gets its
 * top bit, and isExpired is re-entered with three nulls and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class IsExpiredContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;

    public IsExpiredContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.isExpired(null, null, null, this);
    }
}
