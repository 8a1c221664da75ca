/*
 * Resume state for ServerRepository.syncSession, with only result and label; each resume sets both
 * and re-enters syncSession with three nulls and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class SyncSessionContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public SyncSessionContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.syncSession(null, null, null, this);
    }
}
