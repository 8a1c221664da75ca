/*
 * Continuation for ServerRepository.executeRequest on top of ContinuationImpl: every resume stores
 * the value in result, marks label with bit 31 and re-enters executeRequest with two nulls and
 * this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class ExecuteRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public int label;
    public Object result;
    /**
     * These three slots are never written here; they persist between resumes.
     */
    public Object first;
    public Object second;
    public Object third;

    public ExecuteRequestContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.executeRequest(null, null, this);
    }
}
