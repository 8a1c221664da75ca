/*
 * Resume state for ServerRepository.fetchFilteredItems: result takes the resumed value, label's
 * top bit is set, and fetchFilteredItems is called again with this object; four object slots, an
 * int, a long and a flag ride along untouched.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchFilteredItemsContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public Object first;
    public int savedInt;
    public int label;
    public long savedLong;
    public Object result;
    public Object second;
    public Object third;
    public Object fourth;
    public boolean flag;

    public FetchFilteredItemsContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchFilteredItems(0L, 0, false, null, this);
    }
}
