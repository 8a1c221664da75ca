/*
 * Resume state for ServerRepository.submitRecord: three object slots persist across resumes, and
 * each resume stores the value, sets label's top bit and re-enters submitRecord with null, null,
 * null, false and this.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class SubmitRecordContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public Object third;

    public SubmitRecordContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.submitRecord(null, null, null, false, this);
    }
}
