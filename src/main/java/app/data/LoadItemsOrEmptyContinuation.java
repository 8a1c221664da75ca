/*
 * Resume state for ServerRepository.loadItemsOrEmpty: each resume sets result, OR-s 0x80000000
 * into label and re-enters loadItemsOrEmpty with null, 0 and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class LoadItemsOrEmptyContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public LoadItemsOrEmptyContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.loadItemsOrEmpty(null, 0, this);
    }
}
