/*
 * Continuation for ServerRepository.fetchItemsList built on ContinuationImpl; it has no saved
 * slots beyond result and label, and each resume re-enters fetchItemsList with 0L, 0 and this
 * object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchItemsListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;

    public FetchItemsListContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchItemsList(0L, 0, this);
    }
}
