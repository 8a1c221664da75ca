/*
 * Resume state for ServerRepository.resolveLabel: five object slots persist across resumes, and
 * each resume stores the value, sets label's top bit and calls resolveLabel with two nulls and
 * this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class ResolveLabelContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public Object fifth;
    public Object fourth;
    public int label;
    public Object first;
    public Object result;
    public Object second;
    public Object third;

    public ResolveLabelContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.resolveLabel(null, null, this);
    }
}
