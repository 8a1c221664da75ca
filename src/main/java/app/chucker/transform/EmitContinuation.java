/*
 * Resume state for FilteredFlowCollector.emit: each resume records the incoming value in result,
 * sets the top bit of label and calls emit again with a null value and this object.
 */
package app.chucker.transform;

import org.jetbrains.annotations.NotNull;

public final class EmitContinuation extends ao.d_2 {
    public final FilteredFlowCollector collector;
    public int label;
    public Object result;
    public Object value;

    public EmitContinuation(FilteredFlowCollector filteredFlow, yn.a_2 continuation) {
        super(continuation);
        this.collector = filteredFlow;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.collector.emit(null, this);
    }
}
