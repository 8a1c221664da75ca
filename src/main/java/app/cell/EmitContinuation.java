/*
 * Holds resumption state for a suspended CellEmissionFlow.emit call. On resumption it keeps the
 * result and re-enters emit with itself.
 */
package app.cell;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CellEmissionFlow flow;
    public Object value;

    public EmitContinuation(CellEmissionFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The top bit is set before re-entry, so emit can tell a resumption from a fresh call by
        // checking label.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
