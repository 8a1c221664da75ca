/*
 * Continuation for ServerRepository.syncAttendance on ContinuationImpl, keeping a long and an
 * object slot between resumes; each resume records the value, marks label with bit 31 and calls
 * syncAttendance with null and this.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class SyncAttendanceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public Object result;
    public int label;
    public long savedLong;
    public Object first;

    public SyncAttendanceContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.syncAttendance(null, this);
    }
}
