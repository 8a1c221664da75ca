/*
 * Holds the suspended state of CellularFilterCollector.emit in label and result. On resumption,
 * invokeSuspend calls emit again, passing this continuation and null for the value.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class CellInfoEmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CellularFilterCollector INSTANCE;
    public int label;
    public Object result;

    public CellInfoEmitContinuation(CellularFilterCollector cellularFilterCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = cellularFilterCollector;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing 0x80000000 keeps the lower bits of label and sets only the sign bit, so label 1
        // becomes 0x80000001.
        this.label |= 0x80000000;
        return this.INSTANCE.emit(null, this);
    }
}
