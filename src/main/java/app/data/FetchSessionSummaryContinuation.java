/*
 * Resume state for ServerRepository.fetchSessionSummary, which takes only the continuation, so
 * each resume passes just this object after setting result and label's top bit.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchSessionSummaryContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;

    public FetchSessionSummaryContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchSessionSummary(this);
    }
}
