/*
 * Resume state for ServerRepository.processItem, with no slots beyond result and label; each
 * resume re-enters processItem with null, null, false and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class ProcessItemContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public ProcessItemContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.processItem(null, null, false, this);
    }
}
