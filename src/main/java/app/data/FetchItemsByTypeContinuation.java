/*
 * Resume state for ServerRepository.fetchItemsByType: each resume records the value, OR-s
 * 0x80000000 into label and re-enters fetchItemsByType with 0L, null, 0 and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchItemsByTypeContinuation extends ao.d_2 {
    public final ServerRepository repository;
    /**
     * A long slot, neither read nor written here, that survives resumes along with the object.
     */
    public long limit;
    public Object result;
    public int label;
    public Object first;
    public Object second;
    public Object third;
    public int savedInt;

    public FetchItemsByTypeContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.repository.fetchItemsByType(0L, null, 0, this);
    }
}
