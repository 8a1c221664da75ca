/*
 * Holds the suspended state of DataEmitFilter.emit in label and result. On resumption,
 * invokeSuspend calls emit again, passing this continuation and null for the value.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class CellInfoEmitContinuationM extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final DataEmitFilter INSTANCE;
    public int label;
    public Object result;

    public CellInfoEmitContinuationM(DataEmitFilter dataEmitFilter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = dataEmitFilter;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 keeps the lower bits of label and sets only the sign bit, so label
        // turns negative.
        this.label |= 0x80000000;
        return this.INSTANCE.emit(null, this);
    }
}
