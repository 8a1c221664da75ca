/*
 * Same resume pattern as for fetchShift, aimed at SyncRepository.fetchShop: result takes the
 * resumed value, label gains its top bit, and fetchShop is re-entered with 0L, null and this
 * object.
 */
package app.chucker.transform;

import org.jetbrains.annotations.NotNull;

public final class FetchShopContinuation extends ao.d_2 {
    public final SyncRepository repository;
    public Object result;
    public int label;

    public FetchShopContinuation(SyncRepository syncRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return SyncRepository.fetchShop(this.repository, 0L, null, this);
    }
}
