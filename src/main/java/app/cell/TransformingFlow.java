/*
 * Collects its upstream through a CellEmissionFlow built from the downstream collector and the
 * CachedSource, so each upstream value passes through that adapter first.
 */
package app.cell;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow upstream;
    public final CachedSource cache;

    public TransformingFlow(Flow upstream, CachedSource cache) {
        this.upstream = upstream;
        this.cache = cache;
    }

    @Override
    public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
        CellEmissionFlow adapted = new CellEmissionFlow(collector, cache);
        Object result = this.upstream.collect(adapted, continuation);
        // The suspended marker is passed up unchanged so the caller suspends, and any other
        // completion is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
