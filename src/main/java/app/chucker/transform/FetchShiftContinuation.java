/*
 * Resume state for SyncRepository.fetchShift: on resume it saves the value in result, sets bit 31
 * of label while keeping its lower bits, and calls the static fetchShift again with this object.
 */
package app.chucker.transform;

import org.jetbrains.annotations.NotNull;

public final class FetchShiftContinuation extends ao.d_2 {
    public final SyncRepository repository;
    public Object result;
    public int label;

    public FetchShiftContinuation(SyncRepository syncRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return SyncRepository.fetchShift(this.repository, 0L, null, this);
    }
}
