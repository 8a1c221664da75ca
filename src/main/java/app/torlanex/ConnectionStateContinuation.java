/*
 * Holds the suspended state of CellScanner.readConnectionState in label and result. invokeSuspend
 * calls it again with the held scanner, null and this continuation.
 */
package app.torlanex;

import org.jetbrains.annotations.NotNull;

public final class ConnectionStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CellScanner INSTANCE;
    public int label;
    public Object result;

    public ConnectionStateContinuation(CellScanner cellScanner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.INSTANCE = cellScanner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 keeps the lower bits of label and sets only the sign bit, so label
        // turns negative.
        this.label |= 0x80000000;
        return CellScanner.readConnectionState(this.INSTANCE, null, this);
    }
}
