/*
 * Wraps an upstream flow so that collecting it collects upstream through a FilteredFlowCollector
 * built from the downstream collector, the repository and the timeout.
 */
package app.chucker.transform;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class TimeoutFlow implements uq.f_2 {

    public final uq.f_2 upstream;
    public final SyncRepository owner;
    public final long timeoutMillis;

    public TimeoutFlow(uq.f_2 flow, SyncRepository repo, long timeout) {
        this.upstream = flow;
        this.owner = repo;
        this.timeoutMillis = timeout;
    }

    @Override
    public Object c(@NotNull uq.g_2 flowCollector, @NotNull yn.a_2 continuation) {
        // A fresh collector is made for every collection, so separate collections share no
        // collector state here.
        Object collect = this.upstream.c(
            new FilteredFlowCollector(flowCollector, this.owner,
                                      this.timeoutMillis), continuation);
        // Suspended: hand the marker back to the caller
        if (collect == zn.b_2.f()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
