package app.cell;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;
import flows.CollectableFlow;
import flows.FlowCollectorBase;
import intrinsics.CoroutineIntrinsics;

/**
 * Wraps upstream so every collector goes through CellEmissionFlow with the shared cache.
 */
public final class TransformingFlow implements CollectableFlow {
    public final CollectableFlow upstream;
    public final CachedSource cache;

    public TransformingFlow(CollectableFlow upstream, CachedSource cache) {
        this.upstream = upstream;
        this.cache = cache;
    }

    @Override
    public Object collect(@NotNull FlowCollectorBase collector, @NotNull Continuation continuation) {
        CellEmissionFlow adapted = new CellEmissionFlow(collector, cache);
        Object result = this.upstream.collect(adapted, continuation);
        // The suspend marker is passed up unchanged. Any other result becomes Unit.INSTANCE, so
        // upstream's own return value never leaks out.
        if (result == CoroutineIntrinsics.suspendMarker()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
