package app.torlanex;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Feeds the upstream through a CellInfoCollector wrapped around the caller's collector.
 */
public final class CellInfoFlowWrapper implements kotlinx.coroutines.flow.Flow {
    public final kotlinx.coroutines.flow.Flow upstream;

    public CellInfoFlowWrapper(kotlinx.coroutines.flow.Flow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(@NotNull kotlinx.coroutines.flow.FlowCollector collector, @NotNull kotlin.coroutines.Continuation continuation) {
        Object outcome = this.upstream.collect(new CellInfoCollector(collector), continuation);
        // The outcome passes through only when it is the same object kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() returns; anything
        // else becomes Unit.
        if (outcome == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
