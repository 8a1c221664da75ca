/*
 * Resume state for ServerRepository.fetchMergedItems, keeping two object slots, a long, an int and
 * a flag between resumes; each resume stores the value, sets label's top bit and calls
 * fetchMergedItems again.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchMergedItemsContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public long savedLong;
    public int savedInt;
    public boolean flag;

    public FetchMergedItemsContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.repository.fetchMergedItems(0L, 0, false, this);
    }
}
