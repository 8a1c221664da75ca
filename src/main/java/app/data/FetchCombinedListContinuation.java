/*
 * Resume state for ServerRepository.fetchCombinedList: each resume sets result and the top bit of
 * label, then calls fetchCombinedList with 0L, 0, false and this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchCombinedListContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public Object first;
    public int label;
    /**
     * Kept across resumes, as this same object is passed back.
     */
    public long savedLong;
    public int savedInt;
    public Object result;

    public FetchCombinedListContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchCombinedList(0L, 0, false, this);
    }
}
